/*
 * Decides when to show the rate-me popup. bestLevelReached counts clean completions and arms
 * waitRate when the total completed levels match an entry in Consts.RATE_LEVELS. failShown shows
 * the popup only under all of its conditions and then disarms waitRate. locked freezes every
 * method.
 */
package com.rendalor.taptaprunner;

public class RateController {
    public static boolean rated = false;
    public static boolean waitRate = false;
    public static int completeLevelsConter = 0;
    public static boolean locked = false;
    public static boolean boosterWasUsed = false;

    public static void levelReset() {
        if (locked) return;
        boosterWasUsed = false;
        completeLevelsConter = 0;
    }

    public static void bestLevelReached() {
        if (locked) return;
        // Levels finished after a booster are not counted until levelReset clears the flag.
        if (!boosterWasUsed) completeLevelsConter++;
        for (int i = 0; i < Consts.RATE_LEVELS.length; i++) {
            // Duplicate entries in RATE_LEVELS just set the same flag again.
            if (Consts.RATE_LEVELS[i] == Vars.totalLevelsComplete())
                waitRate = true;
        }
    }

    public static void failShown() {
        if (locked) return;
        if (boosterWasUsed) return;
        if (completeLevelsConter < 1) return;

        if (!waitRate) return;
        if (Vars.index == null) return;
        if (Vars.index.atPopUp) return;

        Vars.index.dropPopUp(new PopUp_RateMe());
        // Cleared only after a drop, so a blocked attempt retries on the next fail.
        waitRate = false;
    }

    public static void boosterUsed() {
        if (locked) return;
        boosterWasUsed = true;
    }
}
