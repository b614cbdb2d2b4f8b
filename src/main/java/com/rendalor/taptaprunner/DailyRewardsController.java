/*
 * Schedules a daily reward, either a skip-level booster or snails, for a future day, shows it as a
 * popup once that day arrives, and prepares local notifications while the app is paused. Days are
 * counted as whole days since the epoch, using s2D on epoch seconds. A reward is scheduled only
 * after inGameCounter, advanced by update(), reaches inGameMinTime; until then rewardDay stays -1.
 * Each change made by setReward() is saved through Saves.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

public class DailyRewardsController {

    /**
     * Day number on which the pending reward becomes due; it is 0 before anything is set and -1
     * while play time is too short to schedule a reward.
     */
    public static int rewardDay = 0;
    /**
     * A value of 2 means a skip-level booster and any other value means snails; applyReward resets
     * it to 0.
     */
    public static int rewardType = 0;
    /**
     * Epoch second of the first reminder notification; onPause schedules the later reminders
     * relative to it.
     */
    public static int fireDate = 0;
    public static boolean ready = false;

    public static int inGameCounter = 0;
    public static final int inGameMinTime = 180000; // 60sec = 60000, 5min = 300000, 3min = 180000

    public static void start() {
        Debug.log("##DAILY REWARDS CONTROLLER: STARTED");
        ready = true;
        check();
    }

    public static void check(){
        if (!ready) return;
        if (Vars.index == null) return;
        if (Vars.index.atPopUp) return;
        if (!BoostersController.snailsUnlocked) return;
        Debug.log("##DAILY REWARDS CONTROLLER: CHECK");
        // проверяем дату
        if (rewardDay <= 0) { // отсутствует дата
            setReward();
        } else { // есть дата
            // проверяем если пора забирать
            final int currentDay = currD();
            // Due: the popup and the grant run on the render thread through postRunnable.
            // inGameCounter is zeroed before that runnable executes, so its setReward call finds
            // the counter below the threshold and sets rewardDay to -1. The next reward is
            // therefore scheduled only after another full in-game period.
            if (rewardDay <= currentDay) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Debug.log("Daily reward appears");
                        Vars.index.dropPopUp(new PopUp_Daily_Reward());
                        applyReward();
                        if (rewardDay >= currentDay + 5) {
                            if (rewardType == getNextReward()) {

                            } else { // награда другая нужно уже сменить
                                setReward();
                            }
                        } else {
                            setReward();
                        }
                    }
                });
                // сбрасываем начало отсчёта
                inGameCounter = 0;
            } else {
                // Not yet due: a reward at least REWARD_DAY1 days away is kept unless
                // getNextReward now picks a different type. A reward closer than that is
                // rescheduled to today + REWARD_DAY1.
                if (rewardDay >= currentDay + Consts.REWARD_DAY1) {
                    if (rewardType == getNextReward()) {

                    } else { // награда другая нужно уже сменить
                        setReward();
                    }
                } else {
                    setReward();
                }
            }
        }
    }

    public static void setReward(){
        // Not enough play time: -1 marks the reward as unscheduled, so check() calls setReward
        // again once update() crosses the threshold.
        if (inGameCounter < inGameMinTime) {
            rewardDay = -1;
            Saves.push();
        } else {
            rewardDay = currD() + Consts.REWARD_DAY1;
            // fireDate only moves later, to exactly REWARD_DAY1 days from now in seconds; a
            // fireDate already on or after that day is kept.
            if (s2D(fireDate) < currD() + Consts.REWARD_DAY1) {
                fireDate = currS() + d2S(Consts.REWARD_DAY1);
                Debug.log("##CHANGING FIRE DATE! " + s2D(fireDate));
            }
            NotificationsController.instance.localClearAll();
            rewardType = getNextReward();
            Debug.log("##DAILY REWARDS CONTROLLER: PREPARED REWARD = " + rewardType);
            Saves.push();
        }
    }

    public static void onResume(){
        NotificationsController.instance.localClearAll();
    }

    /**
     * For a future fireDate, schedules five notifications: one at fireDate and one at fireDate
     * shifted by each of REWARD_DAY2 to REWARD_DAY5 minus REWARD_DAY1 days, with delays in seconds
     * from now. Skip-level rewards use ids 0 and 2 to 5 with the B messages; other rewards use ids
     * 1 and 6 to 9 with the A messages.
     */
    public static void onPause(){
        int fireDate2 = fireDate + d2S(Consts.REWARD_DAY2 - Consts.REWARD_DAY1);
        int fireDate3 = fireDate + d2S(Consts.REWARD_DAY3 - Consts.REWARD_DAY1);
        int fireDate4 = fireDate + d2S(Consts.REWARD_DAY4 - Consts.REWARD_DAY1);
        int fireDate5 = fireDate + d2S(Consts.REWARD_DAY5 - Consts.REWARD_DAY1);
        if (fireDate > currS()) {
            if (rewardType == 2) {
                NotificationsController.instance.localPrepare(0, fireDate - currS(), Locals.getText("N_LOCAL_messageB1"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(2, fireDate2 - currS(), Locals.getText("N_LOCAL_messageB2"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(3, fireDate3 - currS(), Locals.getText("N_LOCAL_messageB3"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(4, fireDate4 - currS(), Locals.getText("N_LOCAL_messageB4"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(5, fireDate5 - currS(), Locals.getText("N_LOCAL_messageB5"), "Tap Tap Dash");
            } else {
                NotificationsController.instance.localPrepare(1, fireDate - currS(), Locals.getText("N_LOCAL_messageA1"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(6, fireDate2 - currS(), Locals.getText("N_LOCAL_messageA2"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(7, fireDate3 - currS(), Locals.getText("N_LOCAL_messageA3"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(8, fireDate4 - currS(), Locals.getText("N_LOCAL_messageA4"), "Tap Tap Dash");
                NotificationsController.instance.localPrepare(9, fireDate5 - currS(), Locals.getText("N_LOCAL_messageA5"), "Tap Tap Dash");
            }
        }
    }

    public static int getNextReward() {
        // у игрока нужно проверить сколько у него открыто уровней
        boolean hardUnlocked = true;
        for (int j = 0; j < Consts.TOTAL_LEVELS_KEYS.length; j++) {
            if (Vars.bestLevel(Consts.TOTAL_LEVELS_KEYS[j]) < Consts.TOTAL_LEVELS.get(Consts.TOTAL_LEVELS_KEYS[j], 0)) {
                hardUnlocked = false;
                break;
            } // else open
        }
        // Picks a skip level (2) when bestLevel(1) is below TOTAL_LEVELS(1) - 1. It also picks 2
        // when the fail count is at least REWARD_SKIP_FAILS, no skip boosters are owned and
        // bestLevel(0) is below TOTAL_LEVELS(0) - 1. Otherwise it picks snails (1).
        if (((Vars.bestLevelFails >= Consts.REWARD_SKIP_FAILS) &&
                (BoostersController.skipLevelNum() <= 0) &&
                (Vars.bestLevel(0) < Consts.TOTAL_LEVELS(0) - 1)
        ) || (Vars.bestLevel(1) < Consts.TOTAL_LEVELS(1) - 1)) {
            return 2;
        } else {
            return 1;
        }
    }

    public static void applyReward() {
        if (rewardType == 2) {
            BoostersController.addSkipLevel(1);
            Statistic.insctance.idleSkipLevel();
        } else {
            BoostersController.addSnail(Consts.REWARD_SNAIL, false, false);
            Statistic.insctance.idleSnail();
        }
        if (Vars.index != null) {
            if (Vars.game != null) {
                if (Vars.game.gui.atFail) {
                    Vars.game.gui.updateButtonsStates();
                }
            }
        }
        rewardType = 0;
    }

    public static int currD() {
        return s2D(currS());
    }

    /**
     * Epoch seconds, truncated to int.
     */
    public static int currS() {
        return (int)((TimeUtils.millis() / 1000));
    }

    /**
     * Integer division truncates, with 86400 seconds per day: 90000 seconds is day 1.
     */
    public static int s2D(int seconds) {
        return seconds/60/60/24;
    }

    public static int d2S(int days) {
        return (days*24*60*60);
    }

    /**
     * Adds 16 per call, counting each call as about 16 ms, so 180000 / 16 = 11250 calls reach the
     * threshold. check() fires only on the crossing call, and the counter then stays at or above
     * the threshold until check() zeroes it when a reward is claimed.
     */
    public static void update(){
        if (inGameCounter < inGameMinTime) {
            inGameCounter += 16;
            if (inGameCounter >= inGameMinTime) {
                check();
            }
        }
    }
}
