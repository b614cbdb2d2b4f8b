package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.BooleanArray;
import com.rendalor.taptaprunner.*;

import org.junit.Test;

import java.util.function.BooleanSupplier;

/** Play, how to play, complete a level, pause; and the level rules they rest on. */
public class PlayJobsTest extends GameTest {

    @Test
    public void playTutorialLevel() {
        press("MenuPlay");                                   // a new player goes straight into level 1
        Game game = Vars.game;
        run(() -> game.onTutorialWait, 300);                 // the runner stops at the first turn
        frames(60);
        float y = game.runer.getY();
        frames(30);
        assertEquals(y, game.runer.getY(), 1f);              // and waits for the tap
        TutorialHand hand = (TutorialHand) game.getChildNode("hand");
        assertEquals(hand.show_y, hand.getY(), 1f);          // with the hand shown
        assertTrue(game.getChildNode("help").getAlpha() > 0.9f);  // and the hint
        touchStage(360, 900);
        assertEquals(1f, game.runer.head, 0f);               // the tap turns right
        play(() -> Vars.levelUnderRuner >= 1, 2000);         // turns and jumps to the end of the level
        assertFalse(game.gui.atFail);
        assertTrue(Vars.gemsGot > 10 && Vars.score > Vars.gemsGot);
        GameGUI_TopPanel panel = (GameGUI_TopPanel) game.gui.topPanel;
        assertEquals("2 / 240", panel.levelTextD.getText());
        assertEquals(Mate.intToText(Vars.score), panel.scoreTextD.getText());

        swipe();                                             // a swipe on level 2 of a new player
        assertTrue(Index.instance.popup instanceof PopUp_DoNotSwipe);
    }

    @Test
    public void completeLevel() {
        Vars.bestScore = 100;                                // a player who finished level 1
        Vars.bestLevel(0, 1);
        playFromMap();                                       // "Play level 2"
        assertEquals(1, (int) Vars.levelUnderRuner);
        Game game = Vars.game;
        play(() -> Vars.levelUnderRuner >= 2, 2500);
        assertEquals(2, Vars.bestLevel(0));
        assertNotNull(game.gui.petAch);                      // the pet of 2 levels is announced
        assertTrue(Vars.levelCrowns.get(0).get(1));          // every gem of level 2 taken
        run(() -> game.gui.atFail, 1000);                    // no more taps: the runner falls
        frames(60);
        Preferences prefs = Gdx.app.getPreferences("TapTapRunner");
        assertEquals(2, prefs.getInteger("bestLevel"));
        assertTrue(Saves.getObject(null, "levelCrowns", BooleanArray.class).get(1));
    }

    @Test
    public void finalLevelShownOnce() {
        Vars.bestScore = 100;
        Vars.bestLevel(0, 240);
        for (int i = 0; i < 240; i++) Vars.levelCrowns.get(0).set(i, true);
        playFromMap();                                       // "Play level ∞"
        frames(30);
        assertTrue(Index.instance.popup instanceof PopUp_FinalLevelReached);
        press("AnyPopUpClose");
        run(() -> Vars.game.gui.atFail, 1000);
        frames(60);
        assertEquals(240, Gdx.app.getPreferences("TapTapRunner").getInteger("finalLevelReached"));
        while (Index.instance.popup != null) press("AnyPopUpClose");
        press("FailRetry");
        frames(30);
        assertNull(Index.instance.popup);
    }

    @Test
    public void pauseShowsTapToContinue() {
        press("MenuPlay");
        frames(10);
        controller.pause().resume();                         // the player leaves and comes back
        frames(2);
        assertTrue(Index.instance.popup instanceof PopUp_TapToContinue);
        float y = Vars.game.runer.getY();
        frames(40);
        assertEquals(y, Vars.game.runer.getY(), 0f);
        touchStage(360, 900);
        frames(30);
        assertNull(Index.instance.popup);
        assertEquals(0, Vars.game.tapNow.get());             // that tap was no move
        frames(5);
        assertTrue(Vars.game.runer.getY() > y);

        AndroidLauncher.skipResume = true;                   // back from the app's own trip (store, ad)
        controller.pause().resume();
        frames(2);
        assertNull(Index.instance.popup);
    }

    @Test
    public void levelGeneration() {
        for (int n : new int[]{0, 1, 60, 239}) {
            LCLevel level = LevelsController.getNewLevel(n), again = LevelsController.getNewLevel(n);
            for (int i = 0; i < level.length; i++) {
                LCTile t = level.tiles.get(i), prev = i > 0 ? level.tiles.get(i - 1) : null;
                assertEquals(t.head, again.tiles.get(i).head, 0f);                  // seeded: same every time
                assertEquals(t.empty, again.tiles.get(i).empty);
                assertTrue(Math.abs(t.head) <= 1);
                if (prev != null) assertEquals(prev.head, t.tail, 0f);           // tiles chain
                if (t.empty) assertEquals("Jump", prev.action);                  // a gap is jumped
                if (n > 0 && (i <= 5 || i >= level.length - 3)) assertFalse(t.empty);  // safe start and end
                if (n > 0 && i <= 5) assertEquals(0f, t.head, 0f);
            }
            assertEquals(0f, level.tiles.get(level.length - 1).head, 0f);          // the next level goes on up
        }
        LCLevel tutorial = LevelsController.getNewLevel(0);
        assertEquals("Turn", tutorial.tiles.get(5).action);                        // first turns wait (tile < 9)
    }

    /** The player comes back with this progress: worlds, world A, the map's play button. */
    private void playFromMap() {
        restart();
        press("MenuWorldsPlay");
        press("MenuPlay");
    }

    /** Frames without taps until done. */
    private void run(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) frames(1);
        assertTrue(done.getAsBoolean());
    }

    /** Frames until done, tapping as a good player does: when the runner is at the action's centre. */
    private void play(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            if (tapDue()) touchStage(360, 900);
            else frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean tapDue() {
        Runer r = Vars.game.runer;
        SimpleAction a = Vars.game.actions.getNextAction();
        if (a == null || r.myMazeTile == null || r.myMazeTile.base.myN != a.tileN
                || (int) a.level != (int) Vars.levelUnderRuner) return false;
        float ahead = r.head == 0 ? a.getY() - r.getY() : (a.getX() - r.getX()) * r.head;
        return ahead <= r.runSpeed * Consts.TILE_WIDTH * 1.5f;
    }

    /** A finger drawn across the screen, through the activity. */
    private void swipe() {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 350, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500, 900, 0));
        frames(3);
    }
}
