package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

/**
 * Game constants. Fields that SettingsLoader (or the debug menu) assigns are not final. Layout
 * sizes are in stage units (pixels) and are set by PUSH_SCENE_SIZE before any scene is built.
 */
public class Consts {

    //------------------------------------------------------------------ worlds and levels

    /** Worlds A, B, C, D and the daily survival world. */
    public static final int[] TOTAL_LEVELS_KEYS = {0, 1, 2, 3, 1000};

    public static final IntMap<String> WORLD_LETTER = new IntMap<String>() {{
        put(0, "A");
        put(1, "B");
        put(2, "C");
        put(3, "D");
        put(1000, "S");
    }};

    /** Level count per world; the last level of each world is the endless one. */
    public static final IntIntMap TOTAL_LEVELS = new IntIntMap() {{
        put(0, 241);
        put(1, 121);
        put(2, 1001);
        put(3, 121);
        put(1000, 12);
    }};

    public static int TOTAL_LEVELS(int world) {
        return TOTAL_LEVELS.get(world, 0);
    }

    public static int TOTAL_LEVELS_CURRENT() {
        return TOTAL_LEVELS(Vars.world);
    }

    /** Last page index of the level map (12 buttons a page) of the current world; SET_WORLD keeps it. */
    public static float MENU_MAP_TOTAL_LEVELS_PAGES = (TOTAL_LEVELS(0) - 1) / 12;

    public static IntIntMap GET_WORLDS_DICT_ZERO() {
        IntIntMap dict = new IntIntMap();
        for (int world : TOTAL_LEVELS_KEYS) {
            dict.put(world, 0);
        }
        return dict;
    }

    /** Tiles in a level. Survival levels all have SURVIVAL_LEVEL_LENGTH tiles. */
    public static int LEVEL_LENGTH(int level) {
        if (Vars.world == 1000) return SURVIVAL_LEVEL_LENGTH;
        return 30 + Math.min(level, 40);
    }

    /** Levels below this are tutorial levels (no best-tile mark). */
    public static final int TUTORIALS_LEVELS = 1;

    /**
     * World 0 level 0 is the hand-made tutorial: per tile "R"/"L" turns, "J" a gap (the tile before
     * it is a jump), anything else straight. The first turns come before tile 9, where the runner
     * stops and waits for the tap (Runer.update). Every other level is generated.
     */
    public static String[] LEVEL_HAND_MADE(int level) {
        if (level != 0 || Vars.world != 0) return null;
        return "-,-,-,-,-,R,-,L,-,-,-,L,-,R,-,-,J,-,-,R,-,J,-,L,-,-,-,-,-,-".split(",");
    }

    /** Tiles laid out ahead of the runner when a game starts. */
    public static int PREBUILDED_TILES_NUM(int level) {
        return 40;
    }

    /**
     * Colour id 0..7 of a level; it also picks the level's style in DifficultyController. Survival
     * levels use the colour of their difficulty in world 0, as DifficultyController does.
     */
    public static int GET_LEVELCOLOR_ID(float level) {
        int n = MathUtils.floor(level);
        if (Vars.world == 1000 && n < SurvivalController.diff_level.size) {
            return GET_LEVELCOLOR_ID(SurvivalController.diff_level.get(n), 0);
        }
        return GET_LEVELCOLOR_ID(n, Vars.world);
    }

    public static int GET_LEVELCOLOR_ID(int level, int world) {
        return (level + world) % 8;
    }

    /**
     * Sets the current world. The first call (Saves.loadWorld at start-up) also reads the saved
     * progress; Index then prepares levels and difficulty. Later calls keep the per-world saved
     * values of the world left and rebuild the level seeds and speed table for the new one.
     */
    public static void SET_WORLD(int world) {
        boolean firstCall = !Saves.isLoaded;
        if (!firstCall) {
            Saves.putFloat(DynamicSpeedController.speedF, "dynamicSpeedControllerSpeedF" + Saves.getWorldSaveId(Vars.world));
            Saves.putInteger(Vars.finalLevelReached, "finalLevelReached" + Saves.getWorldSaveId(Vars.world));
        }

        Vars.world = world;
        MENU_MAP_TOTAL_LEVELS_PAGES = (TOTAL_LEVELS(world) - 1) / 12;
        Vars.worldReset();
        Statistic.insctance.setWorldP();

        if (firstCall) {
            Saves.load();
            return;
        }

        DynamicSpeedController.speedF = Saves.getFloat(1f, "dynamicSpeedControllerSpeedF" + Saves.getWorldSaveId(world));
        Vars.finalLevelReached = Saves.getInteger(0, "finalLevelReached" + Saves.getWorldSaveId(world));
        DifficultyController.updateLevelSpeedF();
        LevelsController.prepare();
    }

    public static final boolean WORLD_UPSIDE_DOWN = false;

    /** Level speed points per world: level index + factor (see DifficultyController). */
    public static final IntMap<float[]> LEVEL_SPEED_WAVES_POINTS = new IntMap<float[]>() {{
        put(0, new float[]{15.85f, 30.85f, 60.85f, 120.85f});
        put(1, new float[]{20.85f, 50.85f, 90.85f});
        put(2, new float[]{100.85f, 300.85f, 600.85f});
        put(3, new float[]{20.85f, 60.85f, 100.85f});
        put(1000, new float[]{});
    }};

    public static final IntFloatMap LEVEL_SPEED_WAVES_RESTORATION = new IntFloatMap() {{
        put(0, 0.05f);
        put(1, 0.05f);
        put(2, 0.05f);
        put(3, 0.05f);
        put(1000, 0.05f);
    }};

    public static final IntMap<float[]> LEVEL_SPEED_SINGLE_POINTS = new IntMap<float[]>() {{
        put(0, new float[]{});
        put(1, new float[]{});
        put(2, new float[]{});
        put(3, new float[]{});
        put(1000, new float[]{});
    }};

    public static int DYNAMIC_SPEED_MAX_LEVEL = 20;
    public static float DYNAMIC_SPEED_IGNORE_AFTER_LEVEL_COMPLETE = 0.5f;
    public static float DYNAMIC_SPEED_FACTOR_MIN = 0.8f;
    public static float DYNAMIC_SPEED_FACTOR_FAIL_DECREASER = 0.02f;
    public static float DYNAMIC_SPEED_FACTOR_WON_RESTORE = 0.05f;

    /** World B and D open at this many completed levels, world C at this many gems. */
    public static int WORLD_B_UNLOCK_LEVEL = 15;
    public static int WORLD_C_UNLOCK_GEMS = 1000;
    public static int WORLD_D_UNLOCK_LEVEL = 60;
    /** Reward videos that open a world instead of the rule above (0 = rule above). */
    public static final IntIntMap WORLD_UNLOCK_VIDEOS = new IntIntMap() {{
        put(1, 0);
        put(2, 0);
        put(3, 3);
    }};
    public static int WORLD_CHECK_OTHERS_LEVELS = 30;
    public static int WORLD_IMPORTANT_FAILS = 10;
    public static boolean WORLD_C_RANDOM_SMALL = false;

    public static boolean TUTOR_PAUSE_FOR_TAP = true;
    public static final Integer[] TUTORIAL_HOWTOPLAY_FAILS = {2, 5, 10};
    public static final Integer[] INVITEFRIENDS_POPUP_AFTER_CONNECT_FAILS = {5, 25, 60};
    /** Completed-level counts at which the rate popup is offered. */
    public static final int[] RATE_LEVELS = {8, 20, 40};

    public static boolean ROBO_ACTION = false;

    //------------------------------------------------------------------ survival

    public static int SURVIVAL_LEVEL_LENGTH = 60;
    public static int SURVIVAL_LIVES = 3;

    /** Difficulty range of a survival level, as a world 0 level index. */
    public static class DiffRange {
        public final int min;
        public final int max;

        public DiffRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    /** One entry per survival level. */
    public static final DiffRange[] SURVIVAL_LEVEL_DIFF_RANGES = {
            new DiffRange(5, 15),
            new DiffRange(15, 30),
            new DiffRange(30, 50),
            new DiffRange(50, 80),
            new DiffRange(80, 120),
            new DiffRange(120, 170),
            new DiffRange(170, 230),
            new DiffRange(230, 300),
            new DiffRange(300, 400),
            new DiffRange(400, 550),
            new DiffRange(550, 750),
            new DiffRange(750, 1000)
    };

    /** Reward for reaching each survival level; "" gives nothing. */
    public static final NameValue[] SURVIVAL_REWARDS = {
            new NameValue("", 0),
            new NameValue("", 0),
            new NameValue("snail", 1),
            new NameValue("", 0),
            new NameValue("snail", 2),
            new NameValue("", 0),
            new NameValue("skip", 1),
            new NameValue("", 0),
            new NameValue("snail", 3),
            new NameValue("", 0),
            new NameValue("skip", 1),
            new NameValue("snail", 5)
    };

    //------------------------------------------------------------------ pets

    /** Pet ids and, at the same index, the completed-level count that unlocks them. */
    public static final int[] RUNER_LEVEL_KEYS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 1001, 1002, 1003};
    /** 100000: never reached, the pet is bought. 1001..1003 are the survival runners. */
    public static final int[] RUNER_LEVEL = {0, 0, 2, 4, 100000, 6, 9, 12, 15, 30, 18, 25, 35, 50, 100000, 100000, 70, 90, 120, 150, 100000, 0, 0, 0};

    /**
     * Pet chooser order, five whole rows of four; the last entry (the snail) is the hidden button.
     * The pets won or sold fill the 19 shown; the starting pet 1 and the survival runners are not
     * chosen, as a sixth row of buttons would cover the chooser's Back button.
     */
    public static final int[] RUNNERS_SORTED_BY_LEVEL = {2, 3, 5, 6, 7, 8, 10, 11, 9, 12, 13, 16, 17, 18, 19, 4, 14, 15, 20, 0};

    /** Pet names; the jump sounds are "<name>_jump1..3". */
    public static final IntMap<String> RUNER_NAME = new IntMap<String>() {{
        put(0, "snail");
        for (int n = 1; n <= 20; n++) {
            put(n, "pet" + n);
        }
        put(1001, "pet1001");
        put(1002, "pet1002");
        put(1003, "pet1003");
    }};

    public static String IAP_PET2ID(int pet) {
        return "tap.jump.newgame.pet_" + pet;
    }

    public static int IAP_ID2PET(String id) {
        return Integer.parseInt(id.substring("tap.jump.newgame.pet_".length()));
    }

    public static boolean CRATEBOXES_AVAILABLE = true;

    //------------------------------------------------------------------ boosters, shop, rewards

    public static float BOOSTER_SNAIL_SPEED_F = 0.7f;
    public static int BOOSTER_SNAIL_WEAK_MINLEVEL = 3;
    public static int BOOSTER_SNAIL_WEAK_FIRST_TIME_REWARD = 1;
    public static int BOOSTER_SNAIL_WEAK_FAILS_SHOW = 5;
    public static int BOOSTER_SNAIL_MINLEVEL = 8;
    public static int BOOSTER_SNAIL_FIRST_TIME_REWARD = 3;
    public static int BOOSTER_SNAIL_FAILS_SHOW = 3;

    public static int SHOP_SNAILS_FREE = 3;
    public static int SHOP_SNAILS_PAID1 = 10;
    public static int SHOP_SNAILS_PAID2 = 50;
    public static int SHOP_SNAILS_VIDEO_SECOND_BONUS = 1;
    public static boolean SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE = false;
    public static int SHOP_SNAILS_VIDEO_INAROW = 2;

    public static int SNAILS_FOR_SKIP = 5;
    public static int SNAILS_FOR_SKIP_GOT_INCREMENT = 2;
    public static int SNAILS_FOR_SKIP_MAX = 15;

    public static int REWARD_SNAIL = 2;
    public static int REWARD_SKIP_FAILS = 10;
    /** Days after which the daily reward and its reminders come. */
    public static int REWARD_DAY1 = 1;
    public static int REWARD_DAY2 = 2;
    public static int REWARD_DAY3 = 3;
    public static int REWARD_DAY4 = 5;
    public static int REWARD_DAY5 = 7;

    public static int DOUBLE_REWARD_FAILS_NUM = 3;
    /** Seconds. */
    public static int DOUBLE_REWARD_TIME_MIN = 60;
    public static int DOUBLE_REWARD_TIME_MAX = 180;
    public static int DOUBLE_REWARD_SHOW_TIMES = 3;

    public static boolean STARTER_PACK_OFF = false;

    //------------------------------------------------------------------ ads

    public static boolean WITH_AD_BANNER = true;
    public static int ADS_BANNER_MIN_LEVEL = 3;
    /** Seconds. */
    public static int ADS_BANNER_REFRESH_TIME = 60;
    public static int ADS_INTERSTITIAL_MIN_LEVEL = 3;
    public static int ADS_NATIVE_MIN_LEVEL = 3;
    /** Seconds. */
    public static float ADS_INTERSTITIAL_INITIAL_INTERVAL = 60f;
    public static float ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL = 30f;
    public static boolean ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO = true;
    /** Interstitial interval in seconds from a best level on. */
    public static IntMap<Float> ADS_INTERSTITIAL_INTERVALS = new IntMap<Float>() {{
        put(0, 120f);
        put(10, 90f);
        put(25, 60f);
    }};

    public static int CMP_HITTOPVIDEO_VERSION = 0;
    public static int CMP_HITTOPVIDEO_NUM_PER_PLAYER = 0;

    /** Height of the bottom banner the fail screen leaves room for. */
    public static float GAME_BOTTOM_ADS_HEIGHT_CURRENT() {
        if (!WITH_AD_BANNER || Vars.adsDisabled || Vars.totalLevelsComplete() < ADS_BANNER_MIN_LEVEL) return 0;
        return HeyzapController.bannerHeight;
    }

    //------------------------------------------------------------------ ids

    public static String GAME_VERSION() {
        return "1.0.0";
    }

    /** Level leaderboard of each world (placeholder ids). */
    public static final IntMap<String> GC_LEADERBOARD_LEVEL = new IntMap<String>() {{
        put(0, "YOUR_LEVEL_A_LEADERBOARD_ID");
        put(1, "YOUR_LEVEL_B_LEADERBOARD_ID");
        put(2, "YOUR_LEVEL_C_LEADERBOARD_ID");
        put(3, "YOUR_LEVEL_D_LEADERBOARD_ID");
        put(1000, "YOUR_LEVEL_S_LEADERBOARD_ID");
    }};

    //------------------------------------------------------------------ colours (rgb888)

    /** Indexed by level colour id 0..7; id 8 is the snail booster. */
    public static final int[] BG_COLORS = {0x29ABE2, 0xF0585C, 0x9B6FD6, 0x39B873, 0xF7941D, 0xE5539E, 0x1CB5AC, 0x5B6FD3, 0x8BC34A};
    public static final int[] BG_COLORS_FAIL = {0x186687, 0x903437, 0x5D4280, 0x226E45, 0x945811, 0x89315E, 0x106C67, 0x36427E, 0x53752C};
    public static final int SNAILS_BG_COLOR_ID = 8;
    public static final int[] BG_PARTICLES_COLORS = {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF};
    public static final float[] BG_PARTICLES_ALPHA = {0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f};
    public static final int BG_COLOR_MENU = 0x29ABE2;
    public static final int PANEL_COLOR_MENU = 0x2088B4;

    // Tuning colours are never switched on (TuningController); they repeat the plain ones.
    public static final int[] TUNING_BG_COLORS = BG_COLORS;
    public static final int[] TUNING_BG_COLORS_FAIL = BG_COLORS_FAIL;
    public static final int[] TUNING_BG_PARTICLES_COLORS = BG_PARTICLES_COLORS;
    public static final float[] TUNING_BG_PARTICLES_ALPHA = BG_PARTICLES_ALPHA;
    public static final int TUNING_BG_COLOR_MENU = BG_COLOR_MENU;
    public static final int TUNING_PANEL_COLOR_MENU = PANEL_COLOR_MENU;

    //------------------------------------------------------------------ layout

    public static final boolean TEXTURES_IN_HD = true;
    public static final boolean NEW_SCREEN_FAIL = true;
    /** Light comes from the upper left, shadows fall to the lower right. */
    public static final float SHADOWS_ANGLE = MathUtils.PI * 0.25f;

    public static float SCREEN_WIDTH;
    public static float SCREEN_HEIGHT;
    public static float SCREEN_DIAGONAL;
    public static float SCREEN_PADDING_TOP;
    public static float SCREEN_PADDING_BOTTOM;
    public static float SCREEN_SAFE_AREA_HEIGHT;
    public static float SCREEN_SAFE_AREA_CENTER_X;
    public static float SCREEN_SAFE_AREA_CENTER_Y;
    public static float SCENE_WIDTH;
    public static float SCENE_HEIGHT;
    public static boolean SUPER_WIDE_SCREEN;

    public static float TILE_WIDTH;
    public static float TILE_HEIGHT;
    public static float RUNER_RADIUS;
    public static float BONUS_WIDTH;
    public static float ACTION_WIDTH;
    public static float AVATAR_SIZE_LEVEL;
    public static float AVATAR_SIZE_MAP;
    public static float AVATAR_SIZE_RESULTBAR;

    public static float GUI_GAME_TOPPANEL_HEIGHT;
    public static float GUI_GAME_FAILRESULTPANEL_HEIGHT;
    public static float GUI_GAME_FAILRESULTPANEL_BAR_POSY;
    public static float GUI_BREAK_WIDTH;
    public static final Vector2 GUI_SHADOW_SHIFT = new Vector2();

    public static float BTN_B_SIZE;
    public static float BTN_B_SHADOW_SHIFTF;
    public static float BTN_B_TSIZE;
    public static final Vector2 BTN_B_TPOS = new Vector2();
    public static final String BTN_B_TFONT = "Helvetica Bold";
    public static float BTN_L_SIZE;
    public static float BTN_L_SHADOW_SHIFTF;
    public static float BTN_M_SIZE;
    public static float BTN_M_TSIZE;
    public static final Vector2 BTN_M_TPOS = new Vector2();
    public static final String BTN_M_TFONT = "Helvetica";
    public static float BTN_M_POS_X;
    public static float BTN_M_POS_X_FAIL_N;
    public static float BTN_M_POS_X_FAIL_W;

    /**
     * Called once with the stage size in pixels. The scene is as wide as the screen and at most
     * 1376/750 times as high as wide, within the safe area; sizes come from a 750 x 1376 design.
     */
    public static void PUSH_SCENE_SIZE(float width, float height) {
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;
        SCREEN_DIAGONAL = (float) Math.sqrt(width * width + height * height);
        SCREEN_PADDING_TOP = PlatformUtils.instance.getScreenTopPadding();
        SCREEN_PADDING_BOTTOM = 0;
        SCREEN_SAFE_AREA_HEIGHT = height - SCREEN_PADDING_TOP - SCREEN_PADDING_BOTTOM;
        SCREEN_SAFE_AREA_CENTER_X = width * 0.5f;
        SCREEN_SAFE_AREA_CENTER_Y = SCREEN_SAFE_AREA_HEIGHT * 0.5f;

        SCENE_WIDTH = width;
        SCENE_HEIGHT = Math.min(SCREEN_SAFE_AREA_HEIGHT, width * 1376f / 750f);
        SUPER_WIDE_SCREEN = SCREEN_SAFE_AREA_HEIGHT < width * 1.5f;

        TILE_WIDTH = SIZED_FLOAT(100);
        TILE_HEIGHT = TILE_WIDTH;
        RUNER_RADIUS = TILE_WIDTH * 0.2f;
        BONUS_WIDTH = TILE_WIDTH * 0.35f;
        ACTION_WIDTH = TILE_WIDTH * 0.5f;
        AVATAR_SIZE_LEVEL = TILE_WIDTH * 0.6f;
        AVATAR_SIZE_MAP = SIZED_FLOAT(56);
        AVATAR_SIZE_RESULTBAR = SIZED_FLOAT(56);

        GUI_GAME_TOPPANEL_HEIGHT = SIZED_FLOAT(100);
        GUI_GAME_FAILRESULTPANEL_HEIGHT = SIZED_FLOAT(270);
        GUI_GAME_FAILRESULTPANEL_BAR_POSY = -SIZED_FLOAT(190);
        GUI_BREAK_WIDTH = SIZED_FLOAT(2);
        GUI_SHADOW_SHIFT.set(SIZED_FLOAT(4), -SIZED_FLOAT(6));

        BTN_B_SIZE = SIZED_FLOAT(230);
        BTN_B_SHADOW_SHIFTF = 1.9f;
        BTN_B_TSIZE = 0.6f;
        BTN_B_TPOS.set(0, -BTN_B_SIZE * 0.66f);
        BTN_L_SIZE = SIZED_FLOAT(160);
        BTN_L_SHADOW_SHIFTF = 1.33f;
        BTN_M_SIZE = SIZED_FLOAT(120);
        BTN_M_TSIZE = 0.4f;
        BTN_M_TPOS.set(0, -BTN_M_SIZE * 0.73f);
        BTN_M_POS_X = SIZED_FLOAT(220);
        BTN_M_POS_X_FAIL_N = SIZED_FLOAT(180);
        BTN_M_POS_X_FAIL_W = SIZED_FLOAT(200);
    }

    /** A length of the 750 x 1376 design in scene units. */
    public static float SIZED_FLOAT(float designUnits) {
        return designUnits * SCENE_HEIGHT / 1376f;
    }

    /** Scale for some texts on wide (tablet-like) screens. */
    public static float SUPER_WIDE_SCREEN_MULTIPLIER(float f) {
        return SUPER_WIDE_SCREEN ? f : 1f;
    }
}
