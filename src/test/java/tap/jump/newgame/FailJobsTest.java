package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendalor.taptaprunner.*;

import org.junit.Test;

/** Fail, retry or leave; the how-to-play popup after fails; the speed rule of fails. */
public class FailJobsTest extends GameTest {

    @Test
    public void failRetryAndLeave() {
        int listeners = Index.instance.stage.getRoot().getListeners().size;
        press("MenuPlay");                                   // level 1 of a new player
        failByEarlyTap();
        GameGUI gui = Vars.game.gui;
        assertTrue(!gui.failResult.getHidden() && !gui.failResult.levelBar.getHidden());  // the result bar
        assertEquals(gui.failResult.showY, gui.failResult.getY(), 1f);
        assertNotNull(button("FailRetry"));                  // the new fail screen (NEW_SCREEN_FAIL)
        assertNotNull(button("FailMenu"));
        assertNull(button("FailMap"));
        assertNull(button("FailShare"));

        touchStage(360, 300);                                // empty space: the maze alone, zoomed out
        frames(30);
        assertEquals(0f, gui.targetAlpha, 0f);
        assertEquals(Vars.game.zoomerMinScale, Vars.game.zoomer.getScaleX(), 0.01f);
        touchStage(360, 300);                                // and back
        frames(30);
        assertEquals(1f, gui.targetAlpha, 0f);

        press("FailRetry");
        assertFalse(gui.atFail);
        assertEquals(0, (int) Vars.levelUnderRuner);
        assertNull(Index.instance.popup);                    // one fail: no help yet
        failByEarlyTap();
        press("FailRetry");                                  // after the second fail the help shows
        assertTrue(Index.instance.popup instanceof PopUp_HowToPlay);
        tap(button("AnyPopUpClose"));

        failByEarlyTap();
        press("FailMenu");
        assertTrue(Index.instance.popup instanceof PopUp_FailMenu);
        press("FailMenuPop_map");
        assertNull(Vars.game);
        assertTrue(Vars.menu.atMap);
        assertEquals(listeners, Index.instance.stage.getRoot().getListeners().size);  // the game's touch listener went with it
    }

    @Test
    public void failSlowsOnlyEarlyFails() {
        Vars.bestScore = 100;                                // best level 3, more than half of it done
        Vars.bestLevel(0, 2);
        Vars.bestLevelTile(0, 20);
        restart();
        press("MenuWorldsPlay");
        press("MenuPlay");
        failWithoutTaps();
        assertEquals(1f, DynamicSpeedController.speedF, 0f);

        Vars.bestLevelTile(0, 0);                            // a fail early in the best level
        press("FailRetry");
        failWithoutTaps();
        assertEquals(1f - Consts.DYNAMIC_SPEED_FACTOR_FAIL_DECREASER, DynamicSpeedController.speedF, 1e-6f);
        press("FailRetry");                                  // the next run is slower
        frames(5);
        assertEquals(DynamicSpeedController.speedF, DynamicSpeedController.levelSpeedF, 0f);
    }

    /** A tap before the first action tile turns the runner off the maze. */
    private void failByEarlyTap() {
        for (int i = 0; i < 100 && Vars.tileUnderRuner < 2; i++) frames(1);
        touchStage(360, 900);
        failWithoutTaps();
    }

    private void failWithoutTaps() {
        for (int i = 0; i < 1000 && !Vars.game.gui.atFail; i++) frames(1);
        assertTrue(Vars.game.gui.atFail);
        frames(60);                                          // the fail screen settles
    }
}
