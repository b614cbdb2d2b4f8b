/*
 * Keeps static switches for a tuning mode, fixed maze size and chance values tied to it, and a
 * cached check of the device language. check simply clears active.
 */
package com.rendalor.taptaprunner;

public class TuningController {

    public static boolean tuningOn = false;

    public static boolean active = false;

    public static boolean ended = false;

    public static boolean colorsWithTuning = false;
    public static boolean soundsWithTuning = false;
    public static boolean bgPartWithTuning = false;
    public static boolean bgHaveParticlesFlowTuning = false;
    public static boolean pathWithTuning = false;
    public static boolean petsWithTuning = false;
    public static boolean bonusWithTuning = false;

    public static final float maze_tuning_size_f = 1.975f;

    public static final float chance_maze_corner = 0.3f;
    public static final float chance_maze_square = 0.2f;

    public static boolean banedByLang = false;
    public static boolean banedByLangChecked = false;

    public static String getBgPartTextureName() {
        // Cycles through three textures by level. For example, level 4.6 gives 4 % 3 + 1 = 2, so
        // tuning_bg_particle_2.
        return "tuning_bg_particle_" + ((int)Vars.levelUnderRuner % 3 + 1);
    }

    public static void checkBanedByLang() {

        // The result is cached after one successful run. If reading the language throws,
        // banedByLangChecked stays false and the next call tries again.
        try {
            if (banedByLangChecked) return;

            banedByLang = false;
            String defaultLang = PlatformUtils.instance.getDefaultLanguageCode();

            if (defaultLang.equalsIgnoreCase("ar")){
                banedByLang = true;
            }

            banedByLangChecked = true;

        } catch (Exception e) {
            return;
        }


    }

    public static void check() {
        active = false;
    }

}
