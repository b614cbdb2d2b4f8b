/*
 * Drives the boosters through the fail screen. Each test sets static counters, opens a level with
 * playLevel, waits with runToFail, clears popups and presses a fail-screen button. It then checks
 * the live counters in BoostersController and the values saved in preferences. The asked list is
 * filled by the overridden store's getBuyIntent, so it shows when a press starts a purchase
 * instead of spending a booster.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rendalor.taptaprunner.*;

import org.junit.Test;

/** Slow run, skip level, snails shop. */
public class BoosterJobsTest extends LevelJobs {

    @Test
    public void slowRunSpendsASnail() {
        playLevel(5);
        Vars.bestLevelFails = 4;                             // the fifth fail shows the button
        runToFail();
        assertTrue(Index.instance.popup instanceof PopUp_PlaySlow_Reward);   // first time shown: free snails
        assertEquals(Consts.BOOSTER_SNAIL_WEAK_FIRST_TIME_REWARD, BoostersController.freeSnails);
        assertEquals(BoostersController.freeSnails, saved("freeSnails"));
        closePopups();

        press("FailPlaySlow");
        assertFalse(Vars.game.gui.atFail);
        // One press spends every snail the free gift gave, and the saved count follows at once.
        assertEquals(0, BoostersController.snailsNum());
        assertEquals(0, saved("freeSnails"));
        assertEquals(1, saved("snailsUsed"));                // counted with no skip owned
        assertTrue(RunersController.onSnail);
        assertEquals(0, Vars.game.runer.anim.petN);         // the snail runs the same level
        assertEquals(5, (int) Vars.levelUnderRuner);
        assertEquals(Consts.BOOSTER_SNAIL_SPEED_F, RunersController.runerSpeedF, 0f);

        runToFail();
        closePopups();
        // A paid skip is owned but no snail is left, so this press must open the shop without
        // counting a snail use.
        BoostersController.paidSkipLevel = 1;
        press("FailPlaySlow");                               // none left: the shop
        assertTrue(Vars.game.gui.atFail);
        assertTrue(Vars.game.gui.snailsShop.active);
        assertEquals(1, BoostersController.snailsUsed);      // a skip but no snail: none counted
    }

    @Test
    public void skipLevelMakesTheNextLevelBest() {
        // Set before playLevel, so the level starts with one skip owned; the press spends it and
        // lifts the best level from 5 to 6.
        BoostersController.paidSkipLevel = 1;
        playLevel(5);
        runToFail();
        closePopups();
        press("FailSkipLevel");
        assertEquals(0, BoostersController.skipLevelNum());
        assertEquals(6, Vars.bestLevel(0));
        assertEquals(6, saved("bestLevel"));
        // The skipped level 5 gets its crown in world 0's list without being finished.
        assertTrue(Vars.levelCrowns.get(0).get(5));
        assertFalse(Vars.game.gui.atFail);
        assertEquals(6, (int) Vars.levelUnderRuner);         // restarted on the new level

        runToFail();
        closePopups();
        press("FailSkipLevel");                              // none left: the store is asked
        // bestLevel stays 6 after this press, so no skip was spent.
        assertEquals("tap.jump.newgame.skiplevel", asked.get(0));
        assertEquals(6, Vars.bestLevel(0));
    }

    @Test
    public void snailsShopGivesVideoSnails() {
        Vars.playSlowShownTimes = 5;                         // the first-time gift was had
        playLevel(5);
        Vars.bestLevelFails = 4;
        runToFail();
        closePopups();
        press("FailPlaySlow");
        press("FailSnailsShopClose");
        assertFalse(Vars.game.gui.snailsShop.active);
        press("FailPlaySlow");

        press("FailSnailsShopGetFree");                      // the stand-in's video rewards at once
        assertEquals(Consts.SHOP_SNAILS_FREE, BoostersController.paidSnails);
        // Sixty frames let the offer of a second video appear before it is checked.
        frames(60);
        assertTrue(Index.instance.popup instanceof PopUp_VideoAgain);
        press("VideoAgain_Yes");
        // The second video adds the bonus on top of the free amount; with, say, free 3 and bonus
        // 2, paidSnails ends at 3 + 5 = 8.
        int again = Consts.SHOP_SNAILS_FREE + Consts.SHOP_SNAILS_VIDEO_SECOND_BONUS;
        assertEquals(Consts.SHOP_SNAILS_FREE + again, BoostersController.paidSnails);
        assertEquals(BoostersController.paidSnails, saved("paidSnails"));
        frames(60);
        press("VideoAgain_No");
        assertFalse(Vars.game.gui.snailsShop.active);

        DoubleRewardController.atShowCounter = Consts.DOUBLE_REWARD_SHOW_TIMES;   // double reward on
        press("FailRetry");
        runToFail();
        closePopups();
        // Taken after the retry, so only the doubled gain of 2 × SHOP_SNAILS_FREE is measured,
        // after which double reward turns off.
        int before = BoostersController.paidSnails;
        press("FailDoubleReward");                           // x2 video, shop opened
        assertTrue(Vars.game.gui.snailsShop.active);
        assertEquals(before + 2 * Consts.SHOP_SNAILS_FREE, BoostersController.paidSnails);
        assertFalse(DoubleRewardController.isActive());
    }
}
