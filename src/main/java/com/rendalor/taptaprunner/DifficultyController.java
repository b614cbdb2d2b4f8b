/*
 * Holds the tuning values for maze generation and runner motion as shared static fields, which are
 * rebuilt for each level and nudged on every step. prepare builds the per-level speed multiplier
 * table from the current world's wave and single points. startLevel then derives base values from
 * an effective level number, adjusts them by the level's colour style, and applies the table and
 * world-specific scaling. shift applies the per-step increments. Every method reads Vars.world, so
 * the world must be set first, and prepare must run before startLevel, which indexes the table by
 * level.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntFloatMap;

public class DifficultyController {


    public static float runerSpeed = 0.05f; // это скорость перед стартом
    public static float runerSpeedMax = 0.15f;
    public static float runerSpeedAcc = 0;

    /**
     * Holds one entry per level of the current world, each the current wave factor times that
     * level's single factor, followed by a trailing 1; startLevel multiplies speed and
     * acceleration by the entry at the level index.
     */
    public static final FloatArray level_speed_f = new FloatArray(); //с каким коэфициентом умножить скорость на данном уровне

    /**
     * shift adds mazeDifficultyAcc to this on each call and caps the result at 1000.
     */
    public static int mazeDifficulty = 350;
    public static int mazeDifficultyAcc = 1;

    public static int mazeTurnChance= 500;

    /**
     * shift lowers this by mazeEasyTurnChanceAcc only while it is still above that step, so it
     * stays non-negative.
     */
    public static int mazeEasyTurnChance = 750;
    public static int mazeEasyTurnChanceAcc = 0;

    /**
     * shift shrinks this by tileSizeMAcc per call, down to a floor of 0.75.
     */
    public static float tileSizeM = 1.0f;
    public static float tileSizeMAcc = 0f;

    public static float tileSizeR = 2.0f;
    /**
     * Counted out of 1000 against PseudoRandom.getint(0, 1000) in shift; zero turns the roll off
     * and leaves tileSizeR as it was.
     */
    public static int tileSize_RandChance_BeSmall = 200;

    public static float sceneZoomPower = 0;
    public static float sceneRotationPower = 1;


    public static void prepare(){
        //заранее узнать всё, что нужно
        updateLevelSpeedF();
    }

    public static void updateLevelSpeedF() {
        //значение скорости на больших уровнях
        float[] wavePoints = Consts.LEVEL_SPEED_WAVES_POINTS.get(Vars.world);
        // The default of 0 means a world with no restoration entry keeps a wave's slowdown on
        // every later level.
        float waveRestorationF = Consts.LEVEL_SPEED_WAVES_RESTORATION.get(Vars.world, 0f);
        float[] singlePoints = Consts.LEVEL_SPEED_SINGLE_POINTS.get(Vars.world);

        IntFloatMap waves = new IntFloatMap();

        // Each point encodes a level in its integer part and a speed factor in its fraction: 12.8
        // puts a factor of about 0.8 on level 12. Fractions of 0.2 or below are dropped, so 12.0
        // or 12.15 adds nothing.
        for (int i = 0; i < wavePoints.length; i++) {
            float fract = wavePoints[i] - MathUtils.floor(wavePoints[i]);
            if (fract > 0.2f){
                waves.put((int)wavePoints[i], fract);
            }
        }

        IntFloatMap singles = new IntFloatMap();

        // Single points use the same encoding, but they affect only their own level and do not
        // carry over.
        for (int i = 0; i < singlePoints.length; i ++) {
            float fract = singlePoints[i] - MathUtils.floor(singlePoints[i]);



            if (fract > 0.2f){
                singles.put((int)singlePoints[i], fract);
            }
        }

        float speedF = 1;


        // The wave factor persists between levels. After a wave it climbs back by waveRestorationF
        // per level until it reaches 1: a 0.5 wave with restoration 0.1 gives 0.5, 0.6, 0.7 on the
        // following levels. A new wave point replaces the current factor instead of multiplying
        // it.
        for (int i = 0; i < Consts.TOTAL_LEVELS_CURRENT() ; i++) {
            level_speed_f.add(1);

            if (!Float.isNaN(waves.get(i, Float.NaN))){
                speedF = waves.get(i, Float.NaN);
            }else{
                speedF = Math.min(1, speedF + waveRestorationF);
            }

            float singleF = (!Float.isNaN(singles.get(i, Float.NaN))) ? singles.get(i, Float.NaN) : 1;

            level_speed_f.set(i,speedF * singleF);
        }

        // Appends one more factor of 1 after the per-level entries.
        level_speed_f.add(1);
    }

    /**
     * Every world branch uses the same formula, 1.5 - 0.01*level floored at 1. Level 0 gives 1.5,
     * level 30 gives 1.2, and level 50 and above give 1.
     */
    public static float getLevelScale(int level) {


        int world = Vars.world;


        float lvF;

        switch (world) {

            default:
            case 0:
                lvF = 1.5f - 0.01f*level;
                break;

            case 1:
                lvF = 1.5f - 0.01f*level;
                break;


            case 2:
                lvF = 1.5f - 0.01f*level;
                break;


            case 3:
                lvF = 1.5f - 0.01f*level;
                break;


            case 1000:
                lvF = 1.5f - 0.01f*level;
                break;
        }


        return Math.max(1f, lvF);
    }

    /**
     * Resets every tuning field except the speed table, so values drifted by shift during the
     * previous level do not carry into this one.
     */
    public static void startLevel(int level) {

        float lv1 = level;

        //здесь выставить всё необходимое по умолчанию
        int world = Vars.world;

        int levelForChecks = 0;

        // Maps the level to an effective level lv that all the formulas below use. World 1 uses
        // 0.5*level+8, world 2 uses 0.95*level+50 and world 3 uses 0.75*level+5; level 20 in world
        // 1 becomes 18.
        switch (world) {

            default:
            case 0:
                levelForChecks = level;
                break;

            case 1:
                lv1 = lv1 *0.50f + 8f;
                levelForChecks = level;
                break;


            case 2:
                lv1 = lv1 *0.95f + 50f;
                levelForChecks = level;
                break;


            case 3:
                lv1 = lv1*0.75f + 5f;
                levelForChecks = level;
                break;


            // Survival turns the round into a difficulty level through
            // SurvivalController.diff_level and is treated as world 0 for the colour lookup. Later
            // checks read Vars.world, which is still 1000.
            case 1000:
                levelForChecks = SurvivalController.diff_level.get(level);
                lv1 = levelForChecks;
                world = 0;
                break;
        }

        float lv = lv1; //НЕ МЕНЯТЬ!


        //присвоение цвета уровня и дефолтных значений
        int color = Consts.GET_LEVELCOLOR_ID(levelForChecks, world);


        sceneZoomPower = 0;
        sceneRotationPower = 1;
        runerSpeedMax = 0.155f;

        if (lv < 30f) runerSpeedMax = 0.15f;

        runerSpeedAcc = 0;
        runerSpeed = 0.09f;
        // Speed grows with lv and levels off. lv 0 gives 0.09, and lv 20 gives 0.09 + 0.08*(1 -
        // 1/2) = 0.13. It approaches 0.17, which is above the cap applied next.
        runerSpeed += 0.08f*(1f-1f/(lv*0.05f+1f));

        runerSpeed = Math.min(runerSpeed, runerSpeedMax);

        // Tiles shrink by 0.001 per effective level from 1.15 and stop at 0.9 from lv 250 on.
        tileSizeM = Math.max(1.15f - 0.001f*lv, 0.9f);
        tileSizeMAcc = 0;
        tileSizeR = 1f;
        tileSize_RandChance_BeSmall = 0;

        // Rises toward 1000 as lv grows: lv 0 gives 1000 - 666.7, truncated to 333, and lv 50
        // gives 1000 - 500 = 500.
        mazeDifficulty = (int)(1000f - 50000f/(lv*0.5f + 75f));
        mazeDifficultyAcc =(int) (1f + 0.075f * lv);
        // Swings between about 200 and 800, repeating roughly every 63 effective levels.
        mazeTurnChance = (int)(500.0 + 300.0 * Math.sin(0.1f*lv));
        mazeEasyTurnChance = (int)(400.0 + 300.0*Math.cos(lv*Math.PI*0.001f));
        mazeEasyTurnChanceAcc = Math.min(10, (int)(0.075f * lv));

        int styleColor = color;

        // Worlds 2 and survival remap colour styles 4 and 6 to 0 and 3, and world 3 remaps 5 to 1,
        // so those styles are never reached in those worlds.
        boolean worldCOrSurvival = Vars.world == 2 || Vars.world == 1000;

        if (worldCOrSurvival) {

            if (styleColor == 4) {
                styleColor = 0;
            }else if (styleColor == 6) {
                styleColor = 3;
            }

        }

        if (Vars.world == 3 && styleColor == 5) {
            styleColor = 1;
        }


        // The style block is skipped only in world 0 at lv 1 or below, which keeps the base values
        // computed above.
        if (lv > 1f || Vars.world > 0)
        switch (styleColor) {
            case 0:
                tileSize_RandChance_BeSmall = (int)(150f + 0.6f*lv);
                // Because of the min, this line can only lower speed; the factor stays below 1
                // until lv reaches 100.
                runerSpeed = Math.min(runerSpeed, runerSpeed*(0.95f + 0.05f*lv*0.01f));
                mazeEasyTurnChance*=2;

                if (lv < 100){
                    mazeEasyTurnChance = 1000;
                    mazeDifficulty *= 0.75f;
                }


                if (lv > 250f)  mazeTurnChance = Math.max(mazeTurnChance, 500);
                runerSpeed = Math.min(runerSpeed, 0.12f*tileSizeM);

                break;

            case 1:
                mazeDifficulty += 200;
                mazeTurnChance = Math.min(250, mazeTurnChance);
                // Unlike the other styles, this one can raise speed, though only up to
                // runerSpeedMax and the tile-based cap below.
                runerSpeed = Math.min(runerSpeedMax, runerSpeed*(1.05f+0.1f*lv*0.01f));
                if (lv < 100) runerSpeed = Math.min(runerSpeed, 0.12f*tileSizeM);
                else runerSpeed = Math.min(runerSpeed, 0.13f*tileSizeM);

                break;

            case 2:

                mazeDifficulty += 200;
                // Zoom power grows by 0.0015 per effective level from 0.3 and reaches 1 at about
                // lv 467.
                sceneZoomPower = Math.min(1f, (0.3f + 0.2f*lv*0.0075f));

                sceneRotationPower = 0;
                if (Vars.world == 2) {
                    sceneRotationPower = 0.5f;
                }


                runerSpeed = Math.min(runerSpeed, 0.12f*tileSizeM);

                break;

            case 3:
                mazeDifficulty += 200;
                mazeTurnChance = Math.max(750, mazeTurnChance);
                mazeEasyTurnChance*=0.75f;
                mazeEasyTurnChanceAcc = 0;
                runerSpeed = Math.min(runerSpeed, runerSpeed*(0.95f + 0.05f*lv*0.01f));
                runerSpeed = Math.min(runerSpeed, 0.125f*tileSizeM);
                break;

            case 4:
                tileSizeM*=0.8f;

                mazeEasyTurnChance = Math.max((int)(300f/(1f + lv*0.002f)), mazeEasyTurnChance);
                runerSpeed = Math.min(runerSpeed, runerSpeed*(0.95f + 0.05f*lv*0.01f));

                mazeEasyTurnChance = 1001;
                mazeDifficulty = (int)(1000f - 50000f/(lv*0.2f + 75f));
                runerSpeed = Math.min(runerSpeed, 0.14f*tileSizeM);

                break;


            case 5:

                // Rotation is reversed and grows with lv down to -3. From lv 130 on, it wobbles
                // with lv between -2.3 and -1.3 instead.
                sceneRotationPower = -Math.min(3f, 0.01f*lv + 1f);

                if (lv >= 130f) sceneRotationPower = MathUtils.sin( lv * 0.2f)*0.5f - 1.8f;


                runerSpeed = Math.min(runerSpeed, runerSpeed*(0.9f+0.1f*lv*0.01f));
                mazeTurnChance += 200;
                runerSpeed = Math.min(runerSpeed, 0.115f*tileSizeM);

                break;


            case 6:
                runerSpeed *=0.66f;
                // Acceleration is 0.79 of the speed before the cut, divided by the level length.
                // For example, 0.15 drops to 0.099 and each shift call adds 0.1185 divided by the
                // length, still capped at runerSpeedMax.
                runerSpeedAcc = 0.79f*runerSpeed/0.66f / Consts.LEVEL_LENGTH(levelForChecks);

                // Between lv 200 and 1200 the acceleration fades linearly; lv 700 keeps half of
                // it.
                if (lv > 200 && lv < 1200){
                    runerSpeedAcc = runerSpeedAcc * ((1200f - lv)/1000);
                }

                break;


            case 7:
                // Starts at 300, adds 1.5 per effective level beyond 249, and reaches the 500 cap
                // at about lv 382.
                mazeDifficulty = Math.min(500, 300+ (int)(Math.max(0,lv-249f)*1.5f));
                mazeDifficultyAcc = 0;
                mazeTurnChance = 0;
                runerSpeed = (float)(runerSpeed * 0.95);

                runerSpeed = Math.min(runerSpeed, 0.20f*tileSizeM);

                break;

            // Any other colour id gets fixed values and runs at full runerSpeedMax from the start.
            default:
                mazeTurnChance = 2000;
                mazeEasyTurnChance = 700;
                mazeEasyTurnChanceAcc = 0;
                mazeDifficulty = 333;
                mazeDifficultyAcc = 2;
                runerSpeed = runerSpeedMax;
                tileSizeM = 1.05f;
                break;
        }

        // The first two levels of world 0 replace the computed values with fixed gentle ones.
        if (Vars.world == 0) {
            if (levelForChecks == 0){
                sceneZoomPower = 0;
                sceneRotationPower = 0;

                runerSpeed = 0.07f;
            }

            if (levelForChecks == 1){
                runerSpeed = 0.08f;
                mazeDifficulty = 700;
                mazeTurnChance = 600;
            }
        }


        // Between lv 400 and 1000, speed gains up to 10 percent linearly; lv 700 multiplies it by
        // 1.05.
        if (lv > 400 && lv < 1000)
        runerSpeed *= 1f + 0.1f*Math.max(0,Math.min(1f,(lv-400)/600f));

        // LEVEL SPEED CORRECTION
        runerSpeed *= level_speed_f.get(level);
        // The table is indexed by the raw level, not lv or levelForChecks. Acceleration is scaled
        // by the same factor, so a style 6 ramp keeps its proportion to the starting speed.
        runerSpeedAcc *= level_speed_f.get(level);






        // These world multipliers stack on the table factor. In world 1, levels below 50 get both
        // 0.95 and 0.90, which is 0.855 overall.
        switch (Vars.world) {

            case 1:

                if (levelForChecks < 50) {
                    runerSpeed *= 0.95f;
                    runerSpeedAcc *= 0.95f;
                }

                runerSpeed *= 0.90f;
                runerSpeedAcc *= 0.90f;

                break;

            case 2:

                tileSize_RandChance_BeSmall = 0;
                // Pulls the maze values toward harder fixed points: a difficulty of 400 becomes
                // 800, and a turn chance of 500 becomes 750.
                mazeDifficulty = (mazeDifficulty + 2000) / 3;
                mazeTurnChance = (mazeTurnChance + 1000) / 2;


                float multiplier;

                // Both the speed multiplier and an upper bound on the easy-turn chance step up
                // with levelForChecks. The first ten levels set the chance to 800, whatever the
                // style chose.
                if (levelForChecks < 10) {

                    mazeEasyTurnChance = 800; //Прямой коридор

                    multiplier = 0.7f;

                }else if (levelForChecks < 25) {

                    multiplier = 0.75f;
                    mazeEasyTurnChance = Math.min(750, mazeEasyTurnChance);

                }else if (levelForChecks < 50) {

                    multiplier = 0.775f;
                    mazeEasyTurnChance = Math.min(700, mazeEasyTurnChance);
                    
                }else if (levelForChecks < 100) {

                    multiplier = 0.8f;
                    mazeEasyTurnChance = Math.min(600, mazeEasyTurnChance);
                    
                }else if (levelForChecks < 150) {

                    multiplier = 0.825f;
                    mazeEasyTurnChance = Math.min(500, mazeEasyTurnChance);
                    
                }else {

                    mazeEasyTurnChance = Math.min(400, mazeEasyTurnChance);
                    

                    if (levelForChecks < 200) {

                        multiplier = 0.85f;
                        
                    }else if (levelForChecks < 400) {

                        multiplier = 0.875f;
                        
                    }else if (levelForChecks < 600) {

                        multiplier = 0.9f;
                        
                    }else if (levelForChecks < 800) {

                        multiplier = 0.925f;
                        
                    }else if (levelForChecks < 950) {

                        multiplier = 0.950f;
                        

                    }else {

                        multiplier = 1f;
                        
                    }
                }


                runerSpeed *= multiplier;
                runerSpeedAcc *= multiplier;

                break;
        }




        if (Vars.world == 3) {

            if (levelForChecks < 10) {

                runerSpeed *= 0.925f;
                runerSpeedAcc *= 0.925f;

            } else if (levelForChecks < 20) {

                runerSpeed *= 0.95f;
                runerSpeedAcc *= 0.95f;


            } else {

                runerSpeed *= 0.975f;
                runerSpeedAcc *= 0.975f;

            }
        }



    }

    /**
     * Applies one step of drift; level is used only by getSmallSize. Speed climbs by
     * runerSpeedAcc, and the min also pulls down any speed that earlier scaling left above
     * runerSpeedMax.
     */
    public static void shift(int level) {
        //здесь меняем переменные в зависимости от уровня
        runerSpeed = Math.min(runerSpeed+ runerSpeedAcc, runerSpeedMax);


        if (tileSizeMAcc != 0) {
            tileSizeM = Math.max(tileSizeM - tileSizeMAcc, 0.75f);
        }

        if (tileSize_RandChance_BeSmall  > 0){
            // The size is rolled again on every call, so a small tile lasts only for the step that
            // rolled it.
            if (PseudoRandom.getint(0, 1000) < tileSize_RandChance_BeSmall){
                tileSizeR = getSmallSize(level);
            }else{
                tileSizeR = 1;
            }
        }



        mazeDifficulty = Math.min(mazeDifficulty + mazeDifficultyAcc, 1000);

        if (mazeEasyTurnChance > mazeEasyTurnChanceAcc) mazeEasyTurnChance = Math.max(mazeEasyTurnChance - mazeEasyTurnChanceAcc, 0);

    }


    /**
     * Small tiles shrink with level: 0.5 below level 20, 0.44 below 40 or anywhere from level 20
     * on in world 2, and 0.33 otherwise.
     */
    public static float getSmallSize(int level) {
        if (level < 20) return 0.5f;
        else if (level < 40 || Vars.world == 2) return 0.44f;
        else return 0.33f;
    }


    /**
     * Rises in steps of 0.1 from 0.4 and reaches 1 from level 170 on.
     */
    public static float getSmallChance(float level) {
        if (level < 20) return 0.4f;
        else if (level < 40) return 0.5f;
        else if (level < 60) return 0.6f;
        else if (level < 90) return 0.7f;
        else if (level < 130) return 0.8f;
        else if (level < 170) return 0.9f;
        else return 1f;
    }
}
