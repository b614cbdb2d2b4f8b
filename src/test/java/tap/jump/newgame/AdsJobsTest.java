package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rendalor.taptaprunner.*;

import org.junit.Test;

/**
 * Ads between runs: interstitial, banner and native ad over the AdMob stand-in. The reward
 * videos are played in the booster, pet, survival and world tests.
 */
public class AdsJobsTest extends LevelJobs {

    @Test
    public void adsAfterFailsUntilRemoved() {
        Consts.STARTER_PACK_OFF = true;
        Vars.petChooseVisited = true;                        // no hand over the fail screen
        AdsController.interstitialTimer = 0;                 // its time has come
        playLevel(5);
        runToFail();
        assertTrue(AdsController.interstitialTimer > 60);    // shown and closed: timed again
        assertFalse(shows(AdView.class));                    // no banner with an interstitial
        closePopups();

        press("FailRetry");
        runToFail();                                         // timer running: banner and native ad
        assertTrue(shows(AdView.class));
        assertTrue(shows(UnifiedNativeAdView.class));
        assertSame(Vars.game.gui.btnRetry, AdMobNativeAtFailScreen.instance.linked_node);
        press("FailMenu");                                   // a popup covers the native ad
        assertFalse(shows(UnifiedNativeAdView.class));
        press("FailMenuPop_back");
        assertTrue(shows(UnifiedNativeAdView.class));
        press("FailRetry");                                  // leaving the fail screen hides both
        assertFalse(shows(AdView.class));
        assertFalse(shows(UnifiedNativeAdView.class));

        Vars.adsDisabled = true;                             // ads removed (as loaded from the saves)
        AdsController.interstitialTimer = 0;
        runToFail();
        assertEquals(0, AdsController.interstitialTimer, 0);
        assertFalse(shows(AdView.class));
        assertFalse(shows(UnifiedNativeAdView.class));
    }

    @Test
    public void bannerInANewActivity() {
        Consts.STARTER_PACK_OFF = true;
        Vars.petChooseVisited = true;
        playLevel(5);
        runToFail();
        assertTrue(shows(AdView.class));
        restart();                                           // the process stays, the activity is new
        playLevel(5);
        runToFail();
        assertTrue(shows(AdView.class));
    }

    @Test
    public void noFailScreenAdsBeforeTheirLevel() {
        Vars.petChooseVisited = true;
        playLevel(2);                                        // two levels done: fewer than the settings ask
        runToFail();
        assertFalse(shows(AdView.class));
        assertFalse(shows(UnifiedNativeAdView.class));
    }

    private boolean shows(Class<? extends View> type) {
        for (int i = 0; i < activity.baseLayout.getChildCount(); i++) {
            if (type.isInstance(activity.baseLayout.getChildAt(i))) return true;
        }
        return false;
    }
}
