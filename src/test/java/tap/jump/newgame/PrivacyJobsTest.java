/*
 * Drives the game through its buttons and checks what the privacy consent controls: the flags on
 * PrivacyController, the lines the analytics and ad code write to the Robolectric log, and the
 * pages the options screen opens. One test runs in the default locale, outside the EU. The other
 * runs with German qualifiers, withdraws consent through the popup and checks that the relaunched
 * app logs no analytics and asks for non-personalised ads. The helpers read the log through
 * ShadowLog and read opened links from the activity's queue of started intents.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.rendalor.taptaprunner.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Privacy and consent; analytics and personalised ads follow the consent. */
public class PrivacyJobsTest extends LevelJobs {

    @Test
    public void outsideTheEu() {
        assertFalse(PrivacyController.country_in_eu);
        assertTrue(PrivacyController.identification_allowed);
        // The match is on an exact tag and a substring of the message, so any Flurry line
        // containing "started" passes.
        assertTrue(logged("Flurry", "started"));             // analytics with consent
        // No Ads line contains "npa", so the ad requests carry no non-personalised flag.
        assertFalse(logged("Ads", "npa"));                   // personalised ads

        press("MenuOptions");
        // With country_in_eu false, the options screen has no consent buttons to find.
        assertNull(button("OptionsPrivacyClear"));           // EU only
        assertNull(button("OptionsPrivacyCollect"));
        assertNull(button("OptionsCheetahSetting"));         // no publisher settings card
        press("OptionsPrivacyPolicy");                       // in the app's web view
        // The page is loaded into the game's own web view, so the URL is read from that view's
        // Robolectric shadow and not from an intent.
        assertEquals("http://www.publisher.example/protocol/site/privacy.html",
                shadowOf(PlatformUtilsAndroid.webView).getLastLoadedUrl());
        assertTrue(PlatformUtilsAndroid.webView.isShown());
        activity.onBackPressed();                            // Back closes the page, the game goes on
        assertFalse(PlatformUtilsAndroid.webView.isShown());
        assertFalse(activity.isFinishing());
        // The next asserts check that the shared web view is attached under the new activity's
        // decor view and not left on the finished one's window.
        restart();                                           // the next activity shows it again
        press("MenuOptions");
        press("OptionsPrivacyPolicy");
        assertTrue(PlatformUtilsAndroid.webView.isShown());
        assertSame(activity.getWindow().getDecorView(), PlatformUtilsAndroid.webView.getRootView());
        // These two links go out as ACTION_VIEW intents, which browsed() takes from the intent
        // queue.
        press("OptionsPrivacyTOS");                          // in the browser
        assertEquals("http://www.publisher.example/protocol/site/tos.html", browsed());
        press("OptionsPrivacyADS");
        assertEquals("http://www.publisher.example/protocol/site/ad-choice.html", browsed());
        press("MenuBackToTitle");

        unlockVideo();
        assertTrue(logged("Flurry", "event [VIDEO_WATCHED] ANY"));
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
    public void inTheEuConsentCanBeWithdrawn() {
        assertTrue(PrivacyController.country_in_eu);
        assertTrue(PrivacyController.gdprAgreed);             // the dialog at start agreed
        assertTrue(PrivacyController.identification_allowed);

        press("MenuOptions");
        press("OptionsPrivacyClear");
        // Clearing data opens the opt-out page in the browser, with the package name as a query
        // parameter.
        assertEquals("http://www.optout.example/en-us/opt-out/index.html?pkg=tap.jump.newgame", browsed());
        press("OptionsPrivacyCollect");
        assertTrue(Index.instance.popup instanceof PopUp_Privacy_DontCollect);
        press("PrivacyDontCollectPopup_No");
        // Answering No closes the popup and leaves consent as it was.
        assertNull(Index.instance.popup);
        assertTrue(PrivacyController.identification_allowed);
        press("OptionsPrivacyCollect");
        press("PrivacyDontCollectPopup_Yes");                // consent withdrawn, the app restarts
        // getBoolean defaults to true, so this passes only if false was actually stored under that
        // key.
        assertFalse(activity.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE).getBoolean("agreed_ad_stay_informed", true));
        assertTrue(activity.isFinishing());
        assertEquals(AndroidLauncher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first launch already wrote Flurry lines, so the log is cleared first; otherwise the
        // assertFalse checks below would match those old lines.
        ShadowLog.clear();
        restart();
        assertFalse(PrivacyController.identification_allowed);
        // An empty text matches every message, so any Flurry line at all would fail this.
        assertFalse(logged("Flurry", ""));                   // no analytics
        assertTrue(logged("Ads", "npa=1"));                  // non-personalised ads
        assertTrue(logged("UnityAds", "gdpr.consent=false"));
        unlockVideo();
        assertFalse(logged("Flurry", ""));
        assertFalse(logged("AppsFlyer", ""));               // nor the tracker
    }

    /** An event: a reward video on the worlds list. */
    private void unlockVideo() {
        Vars.bestScore = 1;
        press("MenuPlay");
        press("MenuWorldsPlay", 3);
        // get(3, 0) gives 0 for a world with no entry, so a value of 1 means exactly one video was
        // counted for world 3.
        assertEquals(1, Vars.worldUnlockVideosCounter.get(3, 0));
    }

    private String browsed() {
        // getNextStartedActivity removes the intent it returns, so successive calls read the
        // opened links in order.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // With an empty text, contains is true for every message, so the check then only asks
            // whether the tag logged anything.
            if (item.tag.equals(tag) && item.msg.contains(text)) return true;
        }
        return false;
    }
}
