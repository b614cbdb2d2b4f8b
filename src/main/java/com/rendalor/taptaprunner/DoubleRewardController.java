/*
 * Decides when to offer a double-reward video after repeated failures on the player's furthest
 * level. levelFail counts those failures. Once enough have piled up, the show counter has run out
 * and the timer has expired, it arms atShowCounter for later fails, provided a rewarded video is
 * ready. update runs the timer down one frame at a time, only while waiting in that state;
 * bestLevelComplete clears the fails and the timer.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class DoubleRewardController {
    /**
     * Assumes 60 updates per second; update subtracts this fixed amount however much real time has
     * passed.
     */
    public static final float frameTime = 1f/60f;

    public static float showTimer = 0; //время до CanShow обьявления
    public static int atShowCounter = 0; //времени до следующей рекламы

    public static int bestLevelFails = 0; //сколько раз завалил экстримный уровень

    public static void prepare(){
        resetFails();
    }

    public static void update() {
        if (!BoostersController.snailsUnlocked) return;
        //если не достиг лимита проваленных уровней, то не работает
        //если показана реклама, то нет смысла запускать таймер

        if (atShowCounter > 0) return; //ещё нельзя показывать
        if (bestLevelFails < Consts.DOUBLE_REWARD_FAILS_NUM) return; //не достигли лимита

        //можно обновлять таймер показа рекламы

        showTimer-=frameTime;
    }

    public static void levelFail() {
        if (!BoostersController.snailsUnlocked) return;

        // No counting or offers once the best level is the last one in the current world.
        if (Vars.bestLevel(Vars.world) >= Consts.TOTAL_LEVELS_CURRENT() - 1) return;

        if (Vars.levelUnderRuner >= Vars.bestLevel(Vars.world)){
            bestLevelFails++;
        }

        // Decrements on every fail that gets this far, including fails on older levels, so an
        // armed offer stays active until DOUBLE_REWARD_SHOW_TIMES more fails.
        atShowCounter--;

        if (atShowCounter > 0) return;
        if (bestLevelFails < Consts.DOUBLE_REWARD_FAILS_NUM) return;
        if (showTimer > 0) return;
        if (HeyzapController.instance.rewardVideoIsReady()){

            atShowCounter = Consts.DOUBLE_REWARD_SHOW_TIMES;
            setTimer();
            Statistic.insctance.doubleRewardVideoPrepared();
        }
    }

    public static void bestLevelComplete() {
        resetFails();
        showTimer = 0;
    }

    public static void reset() {
        atShowCounter = 0;
        resetFails();
        setTimer();
    }

    public static void resetFails() {
        bestLevelFails = 0;
    }

    public static void setTimer(){
        // Picks a random wait between the minimum and maximum times.
        showTimer = Consts.DOUBLE_REWARD_TIME_MIN + (Consts.DOUBLE_REWARD_TIME_MAX - Consts.DOUBLE_REWARD_TIME_MIN) * MathUtils.random();
    }

    public static boolean isActive() {
        if(!BoostersController.snailsUnlocked) return false;


        if (Vars.bestLevel.get(Vars.world, 0) >= Consts.TOTAL_LEVELS.get(Vars.world, 0) - 1) return false;

        if (atShowCounter <= 0) return false;
        if (!HeyzapController.instance.rewardVideoIsReady()) return false;

        return true;
    }
}
