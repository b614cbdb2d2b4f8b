/*
 * Holds the game's shared static state: references to the main scenes, values for the level in
 * progress, per-world progress, and sound and ad flags. Per-world values live in maps keyed by
 * world id and are read through helpers such as bestLevel and bestLevelTile. world_unlocked
 * combines them with gem and video counts to decide access. levelReset clears the per-level values
 * and recomputes the shadow offsets. Scoring, gem sounds and the share text read these same
 * fields.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

public class Vars {
    public static Game game;
    public static Index index;
    public static Menu menu;

    public final static Vector2 lavelFails = new Vector2(0,0);
    public static int bestLevelFails = 0;

    public static float levelComplete = 0;
    public static float levelUnderRuner = 0;

    public static float menuMapLevelButtonsPage = 0;

    public static boolean tileUnderRunerIsEmpty = false;

    public static int tileUnderRuner = 0;

    public static float gameZRotation = 0;
    public static float gameZoom = 1f;

    /**
     * These are derived from gameZRotation by updateGameShadowShifts and go stale until it runs
     * again after a rotation change.
     */
    public static float gameShadowShiftX = 0f;
    public static float gameShadowShiftY = 0f;

    public static float runerDX = 0f;
    public static float runerDY = 0f;

    public static boolean forceResultBarReset = false;
    public static boolean forceMenuMapReset = false;
    public static boolean forceWorldsReset = false;
    public static boolean snailJustGot = false;

    public static boolean adsDisabled = false;
    public static boolean hideFailFailedText = false;

    public static boolean musicDisabled = false;
    public static boolean sfxDisabled = false;

    public static void updateGameShadowShifts() {

        // The shadow offset follows the world rotation minus SHADOWS_ANGLE. Turning the world
        // upside down adds half a turn.
        float sAngle = gameZRotation - Consts.SHADOWS_ANGLE + (Consts.WORLD_UPSIDE_DOWN ? MathUtils.PI : 0);

        // The offset length is TILE_WIDTH * 0.105. With sAngle 0 the shift is (0, -0.105 tiles).
        gameShadowShiftX = -MathUtils.sin(sAngle) * Consts.TILE_WIDTH * 0.07f * 1.5f;
        gameShadowShiftY = -MathUtils.cos(sAngle) * Consts.TILE_WIDTH * 0.07f * 1.5f;

    }

    /**
     * Holds one slot per level of the current world. It is created on first levelReset.
     */
    public static IntArray levelsBonuses;

    static public void levelReset() {

        // The IntArray constructor only reserves capacity, so size is set directly to expose the
        // slots. When growing, ensureCapacity runs first so the larger size has storage behind it.
        // A longer array is kept and only its first TOTAL_LEVELS_CURRENT entries are zeroed below.
        if (Vars.levelsBonuses == null) {
            Vars.levelsBonuses = new IntArray(Consts.TOTAL_LEVELS_CURRENT());
            Vars.levelsBonuses.size = Consts.TOTAL_LEVELS_CURRENT();
        } else if (Vars.levelsBonuses.size < Consts.TOTAL_LEVELS_CURRENT()) {
            Vars.levelsBonuses.ensureCapacity(Consts.TOTAL_LEVELS_CURRENT());
            Vars.levelsBonuses.size = Consts.TOTAL_LEVELS_CURRENT();
        }

        for (int i = 0; i < Consts.TOTAL_LEVELS_CURRENT(); i++) {
            Vars.levelsBonuses.set(i, 0);
        }

        shareImportant = false;

        tileUnderRunerIsEmpty = false;
        tileUnderRuner = 0;
        levelComplete = 0;
        gameZRotation = 0;

        // gameZRotation was just zeroed, so the shadows are recomputed for the unrotated world.
        updateGameShadowShifts();

        gemSoundNReset();

    }

    public static float tilesDrawn = 0;

    public static boolean shareImportant = false;

    /**
     * Only sets the flag. levelReset is what clears it.
     */
    public static void setShareImportant() {
        if  (bestLevel(world) >= 7) {
            shareImportant = true;
        }
    }

    public static float avarangeFPS = 60;
    public static float fpsSpeedFactor = 1;
    public static float dT = 1;

    public static int failReason = 0;

    public static int score = 0;

    public static int world = -1;
    public static final IntArray worldVisited = new IntArray();
    public static boolean worldOthersChecked = false;

    /**
     * Uses an instance initializer of an anonymous subclass, so every world key gets one false
     * entry per level when the class loads.
     */
    public static final IntMap<BooleanArray> levelCrowns = new IntMap<BooleanArray>() {
        {
            for (int world_key : Consts.TOTAL_LEVELS_KEYS) {

                BooleanArray w = new BooleanArray(Consts.TOTAL_LEVELS(world_key));

                for (int i = 0; i < Consts.TOTAL_LEVELS(world_key); i++) {
                    w.add(false);
                }

                put(world_key, w);

            }
        }
    };

    public static int appOpenedTimes = 0;

    /**
     * Returns the first uncrowned level of the current world, scanning TOTAL_LEVELS_CURRENT
     * entries. When all are crowned it returns the last index instead of a marker value.
     */
    public static int levelWithoutCrown() {
        BooleanArray crownsWorld = levelCrowns.get(world);
        for (int i = 0; i < Consts.TOTAL_LEVELS_CURRENT(); i++) {
            if (!crownsWorld.get(i)) {
                return i;
            }
        }

        return Consts.TOTAL_LEVELS_CURRENT() - 1;
    }

    public static int bestScore = 0;
    /**
     * Each map starts as GET_WORLDS_DICT_ZERO, and the getters below pass a default of 0 for any
     * world key it lacks.
     */
    public static IntIntMap bestLevel = Consts.GET_WORLDS_DICT_ZERO();
    public static IntIntMap bestLevelTile = Consts.GET_WORLDS_DICT_ZERO();
    public static IntIntMap worldUnlockVideosCounter = Consts.GET_WORLDS_DICT_ZERO();

    public static String appVersion = "";

    /**
     * When the stored version differs from GAME_VERSION, both RateController flags are cleared, so
     * rating state restarts for each new version. An equal version leaves them alone.
     */
    public static void checkAppVersion() {
        String version = Consts.GAME_VERSION();
        if (!appVersion.equals(version)) {
            appVersion = version;
            RateController.rated = false;
            RateController.locked = false;
        }
    }

    /**
     * Crown arrays are refilled in place because levelCrowns is final. The best-progress maps are
     * replaced with fresh zero maps.
     */
    public static void debugReset() {
        for (int world_key : Consts.TOTAL_LEVELS_KEYS) {
            levelCrowns.get(world_key).clear();
            for (int i = 0; i < Consts.TOTAL_LEVELS(world_key); i++) {
                levelCrowns.get(world_key).add(false);
            }
        }

        bestScore = 0;
        bestLevel = Consts.GET_WORLDS_DICT_ZERO();
        bestLevelTile = Consts.GET_WORLDS_DICT_ZERO();
        waitForFBPopup = true;
        waitForFBSavesPopup = true;
        fbConnectedFailsNum = 0;
        finalLevelReached = 0;
        playSlowShownTimes = 0;
    }

    /* FB */

    public static int fbConnectedFailsNum = 0;
    public static boolean waitForFBPopup = true;
    public static boolean waitForFBSavesPopup = true;

    public static int finalLevelReached = 0;

    public static int gemsGot = 0;
    public static int gemsInHand = 0;

    public static int playSlowShownTimes = 0;

    public static boolean petChooseVisited = false;

    public static void init() {

    }

    /**
     * Counts true entries using each array's own size, so worlds with different level counts are
     * all covered.
     */
    public static int totalCrownsCollected() {
        int count = 0;

        for (int world_key : Consts.TOTAL_LEVELS_KEYS) {
            BooleanArray w = levelCrowns.get(world_key);

            for (int i = 0; i < w.size; i++) {
                if (w.get(i)) {
                    count++;
                }
            }
        }

        return count;
    }

    public static void worldReset() {
        bestLevelFails = 0;
    }

    /**
     * World key 1000 is left out of the sum. For example, best levels of 5 and 3 in two other
     * worlds give 8.
     */
    public static int totalLevelsComplete() {

        int totalComplete = 0;

        for (int w : Consts.TOTAL_LEVELS_KEYS) {
            if (w != 1000) totalComplete += bestLevel.get(w, 0);
        }

        return totalComplete;

    }

    public static String worldName() {
        return worldName(world);
    }

    public static String worldName(int world_global) {

        return Consts.WORLD_LETTER.get(world_global, "");

    }

    /**
     * A world is open once it has any recorded best level or tile. Otherwise, a positive video
     * requirement decides it by the watched-video count. Without one, world 1 needs enough total
     * completed levels, world 2 needs either more than a million gems or at least
     * WORLD_C_UNLOCK_GEMS, world 3 needs enough total completed levels, and every other world is
     * open.
     */
    public static boolean world_unlocked(int world) {

        return  (   Vars.bestLevel(world) != 0 ||
                Vars.bestLevelTile(world) != 0 ||
                (   (Consts.WORLD_UNLOCK_VIDEOS.get(world, 0) > 0) ?
                                                                      (Vars.worldUnlockVideosCounter.get(world, 0) >= Consts.WORLD_UNLOCK_VIDEOS.get(world, 0))
                                                                       :
                                                                       (   (world == 1) ?
                                                                               (Vars.totalLevelsComplete() >= Consts.WORLD_B_UNLOCK_LEVEL)
                                                                                :
                                                                                (   (world == 2) ?
                                                                                        ((Vars.gemsGot > 1000000) || (Vars.gemsGot >= Consts.WORLD_C_UNLOCK_GEMS))
                                                                                         :
                                                                                         (   (world == 3) ?
                                                                                                 (Vars.totalLevelsComplete() >= Consts.WORLD_D_UNLOCK_LEVEL ? true : false)
                                                                                                                 :
                                                                                                                 true
                                                                                         )
                                                                                 )
                                                                        )
                                                                 )
        );

    }

    public static void giveWorldUnlockVideoReward(int world) {

        // The count is stored before the menu refresh and save. For example, with 2 of 3 required
        // videos recorded, this stores 3 and plays the completion sound.
        int videosWatched = worldUnlockVideosCounter.get(world, -1) + 1;

        worldUnlockVideosCounter.put(world, videosWatched);

        if (videosWatched >= Consts.WORLD_UNLOCK_VIDEOS.get(world, 0)) AudioController.playSound("fb_friend_beaten");
        else AudioController.playSound("star_coloured");

        MenuWorlds.push_button(world);

        MenuWorlds.staticCheck();

        Saves.push();

    }

    /**
     * Reads and writes go through the same map, so a world never written reads as 0.
     */
    public static int bestLevel(int world) {

        return bestLevel.get(world, 0);

    }

    public static void bestLevel(int world, int best) {

        bestLevel.put(world, best);

    }

    public static int bestLevelTile(int world) {

        return bestLevelTile.get(world, 0);

    }

    public static void bestLevelTile(int world, int best) {

        bestLevelTile.put(world, best);

    }

    public static int gemSoundN = 1;

    public static void gemSoundNReset() {
        gemSoundN = 1;
    }

    /**
     * In tuning mode one fixed sound replaces the random choice.
     */
    public static void gemSoundPlay() {
        if (TuningController.soundsWithTuning) {
            AudioController.playSound("tuning_crystal_take");
            return;
        }

        // MathUtils.random(int, int) includes both ends, so all eight sounds can play, and value 8
        // reaches the default branch.
        gemSoundN = MathUtils.random(1, 8);

        String soundN;

        switch (gemSoundN) {
            case 1: {soundN = "crystal_take1"; break;}
            case 2: {soundN = "crystal_take2"; break;}
            case 3: {soundN = "crystal_take3"; break;}
            case 4: {soundN = "crystal_take4"; break;}
            case 5: {soundN = "crystal_take5"; break;}
            case 6: {soundN = "crystal_take6"; break;}
            case 7: {soundN = "crystal_take7"; break;}
            default: {soundN = "crystal_take8"; break;}
        }

        AudioController.playSound(soundN);


        // After playing, gemSoundN holds the chosen number plus one, capped at 14. The next call
        // draws a new value anyway.
        gemSoundN++;
        if (gemSoundN > 14) gemSoundN = 14;
    }

    /**
     * Level 3.7 truncates to 3, so a gem adds 13 points and counts toward both the lifetime and
     * in-hand totals.
     */
    public static void gotScoreGem() {

        Vars.score += (int)levelUnderRuner + 10;
        Vars.gemsGot++;
        Vars.gemsInHand++;

    }

    /**
     * An action is worth five gems: at level 3 that is 65 points.
     */
    public static void gotScoreAction() {

        Vars.score += ((int)levelUnderRuner + 10) * 5;

    }

    /**
     * Picks the female or male template for the current world letter. It then fills % with the
     * best score and $ with the progress.
     */
    public static String getShareText() {

        String shT = FacebookController.playerGender.equals("female") ?

                Locals.getText("SHARE_W" + Vars.worldName() + "_messageFemale")
                        :
                Locals.getText("SHARE_W" + Vars.worldName() + "_messageMale")
        ;

        shT = shT.replace("%", Mate.intToText(Vars.bestScore));
        // For world 1000, $ becomes a percentage of the last level index: best 25 of 51 levels
        // gives 2500 / 50 = 50%. Other worlds show ∞ at the last level, otherwise best + 1 as a
        // one-based level number.
        shT = shT.replace("$",  (Vars.world == 1000) ? ((int)((Vars.bestLevel(Vars.world) * 100f) / (Consts.TOTAL_LEVELS(Vars.world) - 1)) + "%") : ((Vars.bestLevel(Vars.world) == (Consts.TOTAL_LEVELS(Vars.world) - 1)) ? "∞" : Mate.intToText(Vars.bestLevel(Vars.world) + 1)));

        shT = shT + "\n" + "http://www.game-site.example" ;

        return shT;
    }

}
