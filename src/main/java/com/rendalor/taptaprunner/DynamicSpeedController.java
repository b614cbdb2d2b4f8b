/*
 * Makes play easier after repeated failures at the player's furthest level. Each qualifying fail
 * lowers speedF toward a floor, each win restores it, and levelStart copies it into levelSpeedF
 * for the coming level. The factor is frozen while replaying an older level or once past the last
 * level, and survival always runs at 1.
 */
package com.rendalor.taptaprunner;

public class DynamicSpeedController { //static
    public static float levelSpeedF = 1;

    public static float speedF = 1;

    public static void reset() {
        speedF = 1;
    }

    public static void levelStart() {
        if (Vars.world == 1000) {
            speedF = 1;
            levelSpeedF = 1;
            return;
        }

        if (isLocked()){
            levelSpeedF = 1;
        }else{
            levelSpeedF = speedF;

        }


    }

    public static void levelFail() {
        if (isLocked()) return;

        // A fail that comes after the runner passed a set fraction of the best level's length does
        // not lower the factor.
        if ((float) Vars.bestLevelTile(Vars.world)/ Consts.LEVEL_LENGTH(Vars.bestLevel(Vars.world)) >
                Consts.DYNAMIC_SPEED_IGNORE_AFTER_LEVEL_COMPLETE) return;

        float delta = Consts.DYNAMIC_SPEED_FACTOR_FAIL_DECREASER;

        float minF = Consts.DYNAMIC_SPEED_FACTOR_MIN;
        if (Vars.bestLevel(Vars.world) > Consts.DYNAMIC_SPEED_MAX_LEVEL){
            // Beyond DYNAMIC_SPEED_MAX_LEVEL the penalty is only a third as large.
            delta /= 3f;
        }

        speedF = Math.max(minF, speedF - delta);






    }

    public static void levelWon() {
        if (isLocked()) return;

        // Restores by the fixed step or by a third of the gap to 1, whichever is larger, so 0.7
        // becomes at least 0.8.
        speedF = Math.min(1f, Math.max(speedF + Consts.DYNAMIC_SPEED_FACTOR_WON_RESTORE, (speedF*2 + 1)/3));
    }


    public static boolean isLocked() {
        if (Vars.bestLevel(Vars.world) > Consts.TOTAL_LEVELS_CURRENT()-1) return true;
        return (int)Vars.levelUnderRuner < Vars.bestLevel(Vars.world);
    }


}
