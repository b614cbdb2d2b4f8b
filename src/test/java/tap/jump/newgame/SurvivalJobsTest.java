/*
 * Plays survival, world 1000, through its buttons and autoplay, and checks the lives, rewards and
 * daily reset kept in SurvivalController. The first test starts a day, lets the autoplay clear
 * every level, compares the boosters granted with the sum of SURVIVAL_REWARDS, buys lives with a
 * video and then simulates a new day on the view. The second test covers retries costing lives,
 * the more-lives popup when none are left, and lives from videos being kept past a new day. A past
 * day is simulated by decrementing SurvivalController.day, after which running frames or leaving
 * the fail screen updates it to currD().
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendalor.taptaprunner.*;

import org.junit.Test;

/** Survival: lives, the day's levels, rewards, the last level, more lives, a new day. */
public class SurvivalJobsTest extends LevelJobs {

    /** Worlds list, then the survival plate. */
    private void openSurvival() {
        Vars.bestScore = 1;
        press("MenuPlay");
        // World 1000 on the worlds list opens the survival plate.
        press("MenuWorldsPlay", 1000);
        assertTrue(Vars.menu.atSurvival);
    }

    @Test
    public void survivalDay() {
        openSurvival();
        assertEquals(Consts.SURVIVAL_LIVES, SurvivalController.lives);
        // The lives button shows the count as plain text.
        assertEquals("" + Consts.SURVIVAL_LIVES, Vars.menu.survival.livesBtn.heart_text.getText().toString());

        Consts.ROBO_ACTION = true;                           // the autoplay runs every level
        press("MenuPlay");
        assertEquals(Consts.SURVIVAL_LIVES - 1, SurvivalController.lives);
        // Starting a run costs one life, and the new count is saved at once.
        assertEquals(Consts.SURVIVAL_LIVES - 1, saved("SurvivalController.lives"));
        assertEquals(1000, Vars.world);
        assertEquals(0, LevelsController.currentLevel.myN);
        assertEquals(SurvivalController.currD(), SurvivalController.day);   // today's seeds

        // The expected totals add up the rewards for levels 1 to last, leaving out index 0. For
        // example, entries ("snail", 2) at 1 and ("skip", 1) at 3 would give 2 snails and 1 skip.
        int last = Consts.TOTAL_LEVELS(1000) - 1, snails = 0, skips = 0;
        for (int i = 1; i <= last; i++) {
            NameValue r = Consts.SURVIVAL_REWARDS[i];
            if (r.name.equals("snail")) snails += r.value;
            if (r.name.equals("skip")) skips += r.value;
        }
        // Up to 2000 × 5 frames are run, stopping at the first popup.
        for (int i = 0; i < 2000 && Index.instance.popup == null; i++) frames(5);
        assertTrue(Index.instance.popup instanceof PopUp_Survival_Completed);
        assertEquals(last, Vars.bestLevel(1000));
        assertEquals(snails, BoostersController.snailsNum());
        assertEquals(skips, BoostersController.skipLevelNum());
        press("AnyPopUpClose");
        // Closing the completed popup ends the game and returns to the survival view.
        assertNull(Vars.game);
        assertTrue(Vars.menu.atSurvival);

        SurvivalController.lives = 0;                        // no lives: watch a video for more
        press("MenuPlay");
        // With no lives, MenuPlay starts no game and offers more lives.
        assertNull(Vars.game);
        assertTrue(Index.instance.popup instanceof PopUp_GetMoreLives);
        press("SurvLivesWatchVideo");
        // The video brings the lives back to SURVIVAL_LIVES.
        assertEquals(Consts.SURVIVAL_LIVES, SurvivalController.lives);

        SurvivalController.lives = 1;                        // a new day while on the view
        SurvivalController.day--;
        frames(30);
        assertEquals(SurvivalController.currD(), SurvivalController.day);
        assertEquals(Consts.SURVIVAL_LIVES, SurvivalController.lives);
        // Frames on the view notice the stale day, then reset the lives and the day's progress.
        assertEquals(0, Vars.bestLevel(1000));
    }

    @Test
    public void survivalRetryAndDayRules() {
        openSurvival();
        press("MenuPlay");
        runToFail();
        assertEquals(0, (int) Vars.levelUnderRuner);
        press("SurvLives");                                  // the lives button offers more
        assertTrue(Index.instance.popup instanceof PopUp_GetMoreLives);
        closePopups();
        press("FailRetry");                                  // a retry costs a life, from level 0
        // One life went on the first start and one on this retry.
        assertEquals(Consts.SURVIVAL_LIVES - 2, SurvivalController.lives);
        assertFalse(Vars.game.gui.atFail);
        assertEquals(0, (int) Vars.levelUnderRuner);

        SurvivalController.lives = 0;
        runToFail();
        press("FailRetry");                                  // none left: no run, more lives offered
        // With no lives the fail screen stays up, and the popup offers more.
        assertTrue(Vars.game.gui.atFail);
        assertTrue(Index.instance.popup instanceof PopUp_GetMoreLives);
        closePopups();

        SurvivalController.lives = Consts.SURVIVAL_LIVES + 2;   // lives from videos outlast the day
        SurvivalController.day--;
        press("FailMenu");                                   // back to the survival view
        assertTrue(Vars.menu.atSurvival);
        assertEquals(Consts.SURVIVAL_LIVES + 2, SurvivalController.lives);
        // The day moves to today, but the count above SURVIVAL_LIVES is kept and not reset.
        assertEquals(SurvivalController.currD(), SurvivalController.day);
    }
}
