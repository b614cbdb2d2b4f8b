/*
 * Checks the daily reward and the rate-me popup by setting the static fields of
 * DailyRewardsController, Vars and Consts directly, so no real waiting is needed, then running
 * frames and failing levels and checking popups and booster counts. The daily reward test
 * schedules a day, moves it to today, and claims it once after a fail and once at app start. The
 * rate-me tests let the autoplay beat a level at each count in RATE_LEVELS and check what Rate,
 * Later and Never do to RateController.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rendalor.taptaprunner.*;

import org.junit.Test;

/** Daily rewards, rate me. */
public class RewardJobsTest extends LevelJobs {

    @Test
    public void dailyRewardComesOnItsDay() {
        BoostersController.snailsUnlocked = true;
        // Placing the counter just under inGameMinTime lets a short run of frames cross it,
        // without waiting the full in-game time.
        DailyRewardsController.inGameCounter = DailyRewardsController.inGameMinTime - 160;
        frames(20);                                          // the in-game time is over: a day is set
        // The scheduled day is today plus REWARD_DAY1, and it is also written to the saves under
        // "dailyRewardsDay".
        assertEquals(DailyRewardsController.currD() + Consts.REWARD_DAY1, DailyRewardsController.rewardDay);
        assertEquals(DailyRewardsController.rewardDay, saved("dailyRewardsDay"));
        assertEquals(2, DailyRewardsController.rewardType);  // world B not done: a skip

        // Moving the day to today makes the reward due. A fail then shows it, and because the type
        // is a skip, the skip count becomes 1.
        DailyRewardsController.rewardDay = DailyRewardsController.currD();   // that day came
        playLevel(2);
        runToFail();
        assertTrue(Index.instance.popup instanceof PopUp_Daily_Reward);
        assertEquals(1, BoostersController.skipLevelNum());
        closePopups();

        DailyRewardsController.inGameCounter = DailyRewardsController.inGameMinTime - 160;
        frames(20);                                          // the next one
        // After a claim the next reward is scheduled in the same way, again REWARD_DAY1 days
        // ahead.
        assertEquals(DailyRewardsController.currD() + Consts.REWARD_DAY1, DailyRewardsController.rewardDay);

        DailyRewardsController.rewardDay = DailyRewardsController.currD();   // a snails day, at app start
        DailyRewardsController.rewardType = 1;
        restart();
        assertTrue(Index.instance.popup instanceof PopUp_Daily_Reward);
        assertEquals(Consts.REWARD_SNAIL, BoostersController.snailsNum());
        // The skip from the first reward is still there after the restart, while the snails day
        // adds REWARD_SNAIL snails.
        assertEquals(1, BoostersController.skipLevelNum());
    }

    /** The autoplay (on before the run starts) reaches the next level, then the runner falls. */
    private void newBestThenFail() {
        // The target is one above world 0's best. The loop runs up to 400 × 5 frames and stops as
        // soon as the autoplay reaches it.
        int target = Vars.bestLevel(0) + 1;
        for (int i = 0; i < 400 && Vars.bestLevel(0) < target; i++) frames(5);
        // The autoplay is switched off so the runner can fail.
        Consts.ROBO_ACTION = false;
        runToFail();
    }

    @Test
    public void rateMeAfterTheConfiguredLevels() {
        Consts.STARTER_PACK_OFF = true;
        Consts.ROBO_ACTION = true;
        // Starting one below the first rate count means beating this level reaches that count.
        playLevel(Consts.RATE_LEVELS[0] - 1);
        newBestThenFail();
        assertTrue(Index.instance.popup instanceof PopUp_RateMe);
        press("RateMe_Rate");
        assertNull(Index.instance.popup);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=tap.jump.newgame", store.getDataString());
        // Rating opens the Play Store page for the package and sets both flags, so the popup is
        // not asked for again.
        assertTrue(RateController.rated && RateController.locked);
    }

    @Test
    public void rateMeLaterAsksAgainNeverStops() {
        Consts.STARTER_PACK_OFF = true;
        Consts.ROBO_ACTION = true;
        playLevel(Consts.RATE_LEVELS[0] - 1);
        newBestThenFail();
        press("RateMe_Later");
        assertNull(Index.instance.popup);
        // Later leaves the popup unlocked, so a later count can ask again.
        assertFalse(RateController.locked);

        Vars.bestLevel(1, Consts.RATE_LEVELS[1] - Vars.totalLevelsComplete() - 1);  // the next count is one level away
        // newBestThenFail turned the autoplay off, so it has to be switched back on before each
        // retry.
        Consts.ROBO_ACTION = true;
        press("FailRetry");
        newBestThenFail();
        assertTrue(Index.instance.popup instanceof PopUp_RateMe);
        press("RateMe_Never");
        assertTrue(RateController.locked);

        Vars.worldOthersChecked = true;                      // no worlds popup at 30 levels
        // Unlike the earlier step, world 1's current best is added, which keeps the gap at one
        // level now that world 1 is no longer at zero.
        Vars.bestLevel(1, Vars.bestLevel(1) + Consts.RATE_LEVELS[2] - Vars.totalLevelsComplete() - 1);
        Consts.ROBO_ACTION = true;
        press("FailRetry");
        newBestThenFail();
        // Never has locked the popup, so even the third count in RATE_LEVELS shows nothing.
        assertNull(Index.instance.popup);
    }
}
