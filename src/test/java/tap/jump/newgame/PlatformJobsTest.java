/*
 * Checks platform services as the Android launcher provides them. The first is sharing from the
 * fail menu, where the chooser's text must equal Vars.getShareText(). The second is the two-step
 * write-permission request, and the third is the instant-app cookie that a new process loads into
 * the saves once. Each test reads what the activity started or requested from its Robolectric
 * shadow and compares it with the game's own values.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.instantapps.PackageManagerCompat;
import com.rendalor.taptaprunner.*;

import org.junit.Test;

import java.util.HashMap;

/** Share; the publisher SDK's parts left plain; the instant-app cookie. */
public class PlatformJobsTest extends LevelJobs {

    @Test
    public void shareFromTheFailMenu() {
        Consts.STARTER_PACK_OFF = true;
        playLevel(5);
        runToFail();
        closePopups();
        // The result card button stays hidden, and the SDK controller is the base class itself
        // rather than a subclass.
        assertTrue(Vars.game.gui.btnCheetah.getHidden());   // no result card
        assertSame(CheetahSDKController.class, CheetahSDKController.instance.getClass());
        press("FailMenu");
        press("FailMenuPop_share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Vars.getShareText(), text);
        // The text must hold no leftover % or $ and must end with the game's site address.
        assertTrue(text, !text.contains("%") && !text.contains("$") && text.endsWith("http://www.game-site.example"));
    }

    @Test
    public void writePermissionIsAskedFirstThenInSettings() {
        boolean[] failed = {false};
        // On the first call the runtime permission is requested with the launcher's request code,
        // and the failure callback has not run yet.
        PlatformUtils.instance.requestWriteExternalPermission(() -> { }, () -> failed[0] = true);
        assertEquals(PlatformUtilsAndroid.REQUEST_CODE_ASK_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(failed[0]);
        PlatformUtils.instance.requestWriteExternalPermission(() -> { }, () -> failed[0] = true);   // not to be asked again
        // The second call opens the app's details page in the system settings instead, and it runs
        // the failure callback straight away.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(failed[0]);
    }

    @Test
    public void instantAppCookieIsLoadedOnce() {
        PackageManagerCompat cookie = InstantApps.getPackageManagerCompat(activity);
        HashMap<String, Object> prefs = new HashMap<>();
        prefs.put("bestScore", 777);
        // The cookie is an int 1 followed by the Kryo-written map of preference values, in a
        // 256-byte buffer.
        Output out = new Output(256);
        out.writeInt(1);
        new Kryo().writeObject(out, prefs);
        cookie.setInstantAppCookie(out.toBytes());           // left by the instant app

        Vars.bestScore = 0;                                  // a new process reads it into the saves
        // Resetting isLoaded makes restart() load the saves again, and that load is where the
        // cookie is taken in.
        Saves.isLoaded = false;
        restart();
        assertEquals(777, Vars.bestScore);
        assertNull(cookie.getInstantAppCookie());            // used once, and an installed app keeps none
        // Pushing the saves afterwards must not write a cookie back.
        Saves.push();
        assertNull(cookie.getInstantAppCookie());
    }
}
