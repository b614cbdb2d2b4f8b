/*
 * Walks Google Play Games through the GameCenter button. It covers answering the sign-in activity,
 * the popup's achievements, leaderboards and logout, what is pushed after a new best, and taking a
 * better cloud save. answerSignIn plays the sign-in screen's result, and started() pops the next
 * intent started for a result, so reads must follow the press order. openFirstWorldSave opens
 * world A's snapshot under the name the game gives it, so a test can read what the game wrote or
 * plant progress before signing in.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.rendalor.taptaprunner.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Google Play Games: sign in, its popup, pushes after a new best, the cloud save. */
public class PlayGamesJobsTest extends LevelJobs {

    @Test
    public void signInPopupAndLogout() {
        // One instance is held so that ready() can be checked after each answer.
        GameCenter gc = GameCenter.Companion.getInstance();
        press("GameCenter");
        answerSignIn(null);                                  // the player backs out
        assertFalse(gc.ready());
        press("GameCenter");
        answerSignIn("Player");
        assertTrue(gc.ready());
        assertNull(Index.instance.popup);                    // the wait popup went with the loads

        press("GameCenter");
        // Once signed in, the same button opens the Play popup instead of the sign-in screen.
        assertTrue(Index.instance.popup instanceof PopUp_GooglePlay);
        press("Achievements");
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started().getAction());
        press("Leaderboards");
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", started().getAction());
        press("Logout");
        assertFalse(gc.ready());
        assertNull(Index.instance.popup);
        // Logout closes the popup and shows the localized signed-out toast.
        assertEquals(Locals.getText("N_TOAST_signedOut"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBestIsPushed() {
        press("GameCenter");
        answerSignIn("Player");
        // World index 1 at level 10 is what should unlock the level-10 achievement checked below.
        Vars.bestLevel(1, 10);                               // ten levels done in world B
        playLevel(5);
        runToFail();                                         // new tiles of the best level
        closePopups();
        String cloud = new String(openFirstWorldSave().getSnapshotContents().readFully());
        // The world A save is pipe-separated: its first field is 5 after playing level 5, and tile
        // and score must match what Vars now holds.
        assertTrue(cloud, cloud.startsWith("5|" + Vars.bestLevelTile(0) + "|" + Vars.bestScore + "|"));

        press("GameCenter");
        press("Achievements");
        // The unlocked achievement ids travel in the intent's "unlocked" extra, and exactly one is
        // expected.
        assertArrayEquals(new String[]{"YOUR_ACH_LEVEL_10_ID"}, started().getStringArrayExtra("unlocked"));
        press("Leaderboards");
        // The scores bundle is keyed by leaderboard id. World A's level board, the first of
        // GC_LEADERBOARD_LEVEL, gets 6 after level 5, and crowns only need an entry.
        Bundle scores = started().getBundleExtra("scores");
        assertEquals(Vars.bestScore, scores.getLong("YOUR_SCORE_LEADERBOARD_ID"));
        assertEquals(6, scores.getLong(Consts.GC_LEADERBOARD_LEVEL.get(0)));
        assertTrue(scores.containsKey("YOUR_CROWNS_LEADERBOARD_ID"));
    }

    @Test
    public void betterCloudProgressIsTaken() {
        // The save is written and committed before any sign-in, so it is waiting when the game
        // reads the cloud. It uses the same pipe layout the game writes.
        Snapshot save = openFirstWorldSave();                // another device got to level 20
        save.getSnapshotContents().writeBytes("20|3|900|en&11".getBytes());
        snapshots().commitAndClose(save, new SnapshotMetadataChange.Builder().build());
        playLevel(2);
        runToFail();
        closePopups();
        press("GameCenter");                                 // signs in from the fail screen
        answerSignIn("Player");
        // A cloud level of 20 above the local 2 makes the game offer Popup_BetterProgress.
        assertTrue(Index.instance.popup instanceof Popup_BetterProgress);
        // Accepting leaves the game for the worlds menu and stores 20 both in Vars and in the
        // saved bestLevel.
        press("BetterProgressYes");
        assertNull(Vars.game);
        assertTrue(Vars.menu.atWorlds);
        assertEquals(20, Vars.bestLevel(0));
        assertEquals(20, saved("bestLevel"));
    }

    /** The sign-in screen's answer: an account name signs in, none backs out. */
    private void answerSignIn(String account) {
        // The pending sign-in request is taken and its action checked, then answered with
        // RESULT_OK and account_name. A null name still returns RESULT_OK, and the first test
        // shows the game stays signed out then. The frames let the loads that follow finish.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.SIGN_IN", signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account_name", account));
        frames(60);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private SnapshotsClient snapshots() {
        // A fresh client is asked for on each call, with no account passed.
        return Games.getSnapshotsClient(activity, null);
    }

    /** World A's save, under the name the game gives it. */
    private Snapshot openFirstWorldSave() {
        // The game's own name for world A's save is used, so the test reads and writes the very
        // snapshot the game uses.
        String name = ((GameCenterAndroid) GameCenter.Companion.getInstance()).getSnapshotNames()[0];
        // The save is opened with create true, and getResult() is read without waiting, which
        // works only when the task has already completed.
        return snapshots().open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).getResult().getData();
    }
}
