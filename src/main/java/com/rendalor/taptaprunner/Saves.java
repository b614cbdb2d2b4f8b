/*
 * Saves game progress to libGDX Preferences and reads it back. Scalars go through thin typed
 * put/get wrappers, while collections are written with Kryo into one shared Output buffer and
 * stored as Base64 strings. push writes every tracked value, then calls pushForWorld for each
 * world, then flushes. load runs at most once per process and reads the same keys, using each
 * current in-memory value as the default so a missing key leaves it unchanged. The saved* fields
 * mirror what was last stored, so best level, tile, gems and score keys are rewritten only when
 * the in-game value grows; init must run first because it creates prefs and registers the Kryo
 * classes.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Saves {

    /**
     * Per-world best level as last written or loaded; pushForWorld compares against it so a lower
     * in-memory value never overwrites a higher stored one. It starts from whatever
     * Consts.GET_WORLDS_DICT_ZERO returns.
     */
    public static final IntIntMap savedBestLevel = Consts.GET_WORLDS_DICT_ZERO();
    /**
     * Per-world tile within the best level. It is compared only when the level itself did not
     * rise, and is replaced together with the level when it did.
     */
    public static final IntIntMap savedBestLevelTile = Consts.GET_WORLDS_DICT_ZERO();
    /**
     * Last stored gemsGot; saveGems writes the key only when Vars.gemsGot exceeds this.
     */
    public static int savedGemsGot = 0;
    public static int savedBestScore = 0;
    /**
     * Set at the start of load so later calls return at once; debugClearSaves does not reset it.
     */
    public static boolean isLoaded = false;
    /**
     * Shared by putObject and getBytes, which both rewind it to position 0, so its contents are
     * valid only until the next serialization and the two must not run at the same time.
     */
    public static final Output output = new Output(512 * 1024, -1); // 512kb, grows without limit
    /**
     * Because registration is required, only the classes registered in init can be written or
     * read; any other type throws, which putObject and getObject catch and log.
     */
    public static final Kryo kryo = new Kryo();
    public static Preferences prefs;
    public static final String emptyString = "";

    public static void init() {
        // With registration required, Kryo assigns class ids in the order of the register calls
        // below, so reordering or inserting a call changes the ids and makes blobs already in
        // prefs unreadable.
        Saves.kryo.setRegistrationRequired(true);
        kryo.setAsmEnabled(true);

        Saves.kryo.register(FacebookPlayer.class);
        Saves.kryo.register(BooleanArray.class);
        Saves.kryo.register(boolean[].class);
        Saves.kryo.register(IntArray.class);
        Saves.kryo.register(int[].class);
        Saves.kryo.register(ArrayList.class);
        Saves.kryo.register(Array.class);
        Saves.kryo.register(Object[].class);
        Saves.kryo.register(HashMap.class);

        // Every key below lives in this single preferences store.
        prefs = Gdx.app.getPreferences("TapTapRunner");
    }

    /**
     * World 0 uses the bare key name; any other world gets a suffix, e.g. world 3 turns
     * "bestLevel" into "bestLevel_w3".
     */
    public static String getWorldSaveId(int iWorld_) {
        if (iWorld_ == 0) return emptyString;
        return "_w" + iWorld_;
    }

    /**
     * Writes one world's progress into prefs without flushing; push flushes after calling this for
     * every world.
     */
    public static void pushForWorld(int iWorld_) {
        putInteger(Vars.worldUnlockVideosCounter.get(iWorld_, 0), "worldUnlockVideosCounter" + getWorldSaveId(iWorld_));

        // World 1000 bypasses the saved* comparison, so its stored best level and tile can go down
        // as well as up.
        if (iWorld_ == 1000) {
            // Survival world: bestLevel & bestTile are saved as they are
            putInteger(Vars.bestLevel(iWorld_), "bestLevel" + getWorldSaveId(iWorld_));
            putInteger(Vars.bestLevelTile(iWorld_), "bestLevelTile" + getWorldSaveId(iWorld_));
            // levelCrowns are not used in Survival
        } else {
            // bestLevel & bestTile & crowns for other worlds
            if (Vars.bestLevel(iWorld_) > savedBestLevel.get(iWorld_, 0)) {
                savedBestLevel.put(iWorld_, Vars.bestLevel(iWorld_));
                putInteger(Vars.bestLevel(iWorld_), "bestLevel" + getWorldSaveId(iWorld_));
                savedBestLevelTile.put(iWorld_, Vars.bestLevelTile(iWorld_));
                putInteger(Vars.bestLevelTile(iWorld_), "bestLevelTile" + getWorldSaveId(iWorld_));
            } else if (Vars.bestLevelTile(iWorld_) > savedBestLevelTile.get(iWorld_, 0)) {
                savedBestLevelTile.put(iWorld_, Vars.bestLevelTile(iWorld_));
                putInteger(Vars.bestLevelTile(iWorld_), "bestLevelTile" + getWorldSaveId(iWorld_));
            }

            // Crowns are stored as a Kryo blob on every push, with no comparison.
            putObject(Vars.levelCrowns.get(iWorld_), "levelCrowns" + getWorldSaveId(iWorld_));
        }
    }

    /**
     * Reads one world's progress; each key falls back to the current in-memory value when absent.
     */
    public static void loadForWorld(int iWorld_) {
        Vars.worldUnlockVideosCounter.put(iWorld_, getInteger(Vars.worldUnlockVideosCounter.get(iWorld_, 0), "worldUnlockVideosCounter" + getWorldSaveId(iWorld_)));

        if (iWorld_ == 1000) {
            Vars.bestLevel(iWorld_, getInteger(Vars.bestLevel(iWorld_), "bestLevel" + getWorldSaveId(iWorld_)));
            Vars.bestLevelTile(iWorld_, getInteger(Vars.bestLevelTile(iWorld_), "bestLevelTile" + getWorldSaveId(iWorld_)));
        } else {
            // The stored value seeds both the mirror and Vars, so the next pushForWorld compares
            // against what is actually on disk.
            savedBestLevel.put(iWorld_, getInteger(Vars.bestLevel(iWorld_), "bestLevel" + getWorldSaveId(iWorld_)));
            Vars.bestLevel(iWorld_, savedBestLevel.get(iWorld_, 0));
            savedBestLevelTile.put(iWorld_, getInteger(Vars.bestLevelTile(iWorld_), "bestLevelTile" + getWorldSaveId(iWorld_)));
            Vars.bestLevelTile(iWorld_, savedBestLevelTile.get(iWorld_, 0));

            // crowns
            // no crowns load for survival
            BooleanArray defArray = Vars.levelCrowns.get(iWorld_);
            // When the key is missing or fails to decode, getObject returns defArray itself, and
            // the loop below then copies each element onto itself, leaving it unchanged.
            BooleanArray newArray = getObject(defArray, "levelCrowns" + getWorldSaveId(iWorld_), BooleanArray.class);
            // Merge by index: stored entries overwrite defaults and extra ones are appended.
            // Example: 10 defaults and 8 stored replace the first 8 and keep the last 2; 12 stored
            // replace all 10 and append 2.
            if (newArray.size > 0) {
                for (int i = 0; i != newArray.size; i++) {
                    if (i < defArray.size) {
                        defArray.set(i, newArray.get(i));
                    } else {
                        defArray.add(newArray.get(i));
                    }
                }
            }
        }
    }

    /**
     * Writes all tracked state, then per-world progress, then flushes; nothing put here is
     * persistent until the flush near the end.
     */
    public static void push() {
        // The ad counters are written only when the controller exists; load applies the same
        // check.
        if (CheetahSDKController.instance != null) {
            putInteger(CheetahSDKController.instance.videoHitTop_version, "CheetahSDKController.videoHitTop_version");
            putInteger(CheetahSDKController.instance.videoHitTop_played, "CheetahSDKController.videoHitTop_played");
        }
        putInteger(Vars.world, "world");
        putString(Locals.CURRENT_LANG, "currentLang");
        putBool(Vars.adsDisabled, "adsDisabled");
        putBool(Vars.sfxDisabled, "sfxDisabled");
        putInteger(Vars.appOpenedTimes, "appOpenedTimes");
        putString(Vars.appVersion, "appVersion");
        putInteger(Vars.finalLevelReached, "finalLevelReached" + getWorldSaveId(Vars.world));
        putInteger(Vars.playSlowShownTimes, "playSlowShownTimes");
        putBool(Vars.petChooseVisited, "petChooseVisited");

        // gems & survival
        putInteger(Vars.gemsInHand, "gemsInHand");
        putInteger(SurvivalController.day, "SurvivalController.day");
        putInteger(SurvivalController.lives, "SurvivalController.lives");
        putInteger(SurvivalController.tatalLastPushedLevel, "SurvivalController.tatalLastPushedLevel");

        // worlds
        for (int i = 0; i != Vars.worldVisited.size; i++) {
            int world = Vars.worldVisited.get(i);
            putBool(true, "world" + Consts.WORLD_LETTER.get(world) + "Visited");
        }
        putBool(Vars.worldOthersChecked, "Vars.worldOthersChecked");

        // statistic
        putInteger(Statistic.afVideoWatched_Num, "Statistic.afVideoWatched_Num");
        putInteger(Statistic.afInterstitialShown_Num, "Statistic.afInterstitialShown_Num");

        // The key depends on Vars.world at the time of the call, and load reads it with the world
        // current at load time.
        putFloat(DynamicSpeedController.speedF, "dynamicSpeedControllerSpeedF" + getWorldSaveId(Vars.world));
        putInteger(DailyRewardsController.rewardDay, "dailyRewardsDay");
        putInteger(DailyRewardsController.rewardType, "dailyRewardsType");
        putInteger(DailyRewardsController.fireDate, "dailyRewardsFireDate");
        putInteger(DailyRewardsController.inGameCounter, "dailyRewardsInGameCounter");

        putBool(NotificationsController.instance.getAvailable(), "notificationsAvailable");

        putBool(BoostersController.snailsUnlocked, "snailsUnlocked");
        putBool(BoostersController.skipLevelUnlocked, "skipLevelUnlocked");
        putInteger(BoostersController.freeSnails, "freeSnails");
        putInteger(BoostersController.paidSnails, "paidSnails");
        putInteger(BoostersController.freeSkipLevel, "freeSkipLevel");
        putInteger(BoostersController.paidSkipLevel, "paidSkipLevel");
        putInteger(BoostersController.snailsUsed, "snailsUsed");
        putInteger(BoostersController.skipUsed, "skipUsed");
        putInteger(BoostersController.snailsForSkipCounter, "BoostersController.snailsForSkipCounter");
        putInteger(BoostersController.skipsFromSnailsGot, "BoostersController.skipsFromSnailsGot");

        // runners system
        putObject(RunersController.activeRuners, "activeRuners");
        putObject(RunersController.boughtRuners, "boughtRuners");
        putBool(RunersController.crates_version_applied, "RunersController.crates_version_applied");
        putObject(RunersController.crates_unlocked, "RunersController.crates_unlocked");

        putBool(RateController.locked, "rate_locked");
        putBool(RateController.waitRate, "rate_waitRate");
        putBool(RateController.rated, "rate_rated");

        putBool(Vars.waitForFBPopup, "waitForFBPopup");
        putBool(Vars.waitForFBSavesPopup, "waitForFBSavesPopup");
        putBool(FacebookController.wasConnected, "fbWasConnected");
        putInteger(Vars.fbConnectedFailsNum, "fbConnectedFailsNum");
        putString(FacebookController.playerGender, "fbPlayerGender");
        putObject(FacebookController.newFriendsRewardDone, "newFriendsRewardDone");
        putObject(FacebookController.newFriendsRewardWait, "newFriendsRewardWait");

        // cross_promo
        putInteger(CrossPromoController.bannerN, "crossPromoBannerN15");
        putInteger(CrossPromoController.jVersion, "crossPromoJVersion15");
        putObject(CrossPromoController.jID, "crossPromoJID15");
        putObject(CrossPromoController.jFN, "crossPromoJFN15");
        putObject(CrossPromoController.jFE, "crossPromoJFE15");
        putObject(CrossPromoController.provider_token, "crossPromoProvider_tokenA15");
        putObject(CrossPromoController.affiliate_token, "crossPromoAffiliate_tokenA15");
        putObject(CrossPromoController.campaign_token, "crossPromoCampaign_tokenA15");

        // saveGems flushes by itself if gems increased; the flush below covers everything else.
        saveGems();

        // The stored best score only ever rises through push.
        if (Vars.bestScore > savedBestScore) {
            savedBestScore = Vars.bestScore;
            putInteger(savedBestScore, "bestScore");
        }

        // save for all worlds
        for (int iWorld : Consts.TOTAL_LEVELS_KEYS) {
            pushForWorld(iWorld);
        }

        // push friends data for leaderboard
        if (FacebookController.waitsForSave) {
            putObject(FacebookController.friendsList, "FBFriends");
            FacebookController.waitsForSave = false;
        }

        putBool(GameCenter.Companion.getTriedLoginAtStart(), "GCTriedLoginAtStart");
        putBool(GameCenter.Companion.getNeedPushToConnect(), "GCneedPushToConnect");

        // CookieStorage.save runs after this flush, so anything it puts into prefs is not
        // persisted by this flush.
        prefs.flush();

        CookieStorage.Companion.getInstance().save(prefs);
    }

    /**
     * Can be called apart from push; it flushes immediately so a gem gain is stored without a full
     * push.
     */
    public static void saveGems() {
        if (Vars.gemsGot > savedGemsGot) {
            savedGemsGot = Vars.gemsGot;
            putInteger(savedGemsGot, "gemsGot");
            prefs.flush();
        }
    }

    /**
     * Resets the active world to 0 through Consts; it reads nothing from prefs.
     */
    public static void loadWorld() {
        Consts.SET_WORLD(0);
    }

    /**
     * One-shot restore; a second call does nothing, even after debugClearSaves.
     */
    public static void load() {
        if (isLoaded) return;
        isLoaded = true;

        CookieStorage.Companion.getInstance().load(prefs);

        if (CheetahSDKController.instance != null) {
            CheetahSDKController.instance.videoHitTop_version = getInteger(CheetahSDKController.instance.videoHitTop_version, "CheetahSDKController.videoHitTop_version");
            CheetahSDKController.instance.videoHitTop_played = getInteger(CheetahSDKController.instance.videoHitTop_played, "CheetahSDKController.videoHitTop_played");
        }

        // An empty string reaches setLanguageAt when no language was stored.
        String langString = prefs.getString("currentLang", emptyString);
        Locals.setLanguageAt(langString);

        // Defaulting to the in-memory score keeps it when the key is missing, and the mirror
        // starts equal to it so push rewrites only on a new record.
        savedBestScore = prefs.getInteger("bestScore", Vars.bestScore);
        Vars.bestScore = savedBestScore;

        // load for all worlds
        for (int iWorld : Consts.TOTAL_LEVELS_KEYS) {
            loadForWorld(iWorld);
        }

        savedGemsGot = prefs.getInteger("gemsGot", Vars.gemsGot);
        Vars.gemsGot = savedGemsGot;

        Vars.appVersion = getString(Vars.appVersion, "appVersion");

        // settings
        Vars.adsDisabled = getBool(Vars.adsDisabled, "adsDisabled");
        Vars.sfxDisabled = getBool(Vars.sfxDisabled, "sfxDisabled");

        // just set max appCounter
        Vars.appOpenedTimes = Math.max(Vars.appOpenedTimes, getInteger(Vars.appOpenedTimes, "appOpenedTimes"));
        Vars.finalLevelReached = getInteger(Vars.finalLevelReached, "finalLevelReached");
        Vars.playSlowShownTimes = getInteger(Vars.playSlowShownTimes, "playSlowShownTimes");
        Vars.petChooseVisited = getBool(Vars.petChooseVisited, "petChooseVisited");

        // gems & survival
        Vars.gemsInHand = getInteger(Vars.gemsInHand, "gemsInHand");
        SurvivalController.day = getInteger(SurvivalController.day, "SurvivalController.day");
        SurvivalController.lives = getInteger(SurvivalController.lives, "SurvivalController.lives");
        SurvivalController.tatalLastPushedLevel = getInteger(SurvivalController.tatalLastPushedLevel, "SurvivalController.tatalLastPushedLevel");

        // worlds
        for (int world : Consts.TOTAL_LEVELS_KEYS) {
            boolean worldVisited = getBool(false, "world" + Consts.WORLD_LETTER.get(world) + "Visited");
            if (worldVisited && !Vars.worldVisited.contains(world)) {
                Vars.worldVisited.add(world);
            }
        }
        Vars.worldOthersChecked = getBool(Vars.worldOthersChecked, "Vars.worldOthersChecked");

        // statistic
        Statistic.afVideoWatched_Num = getInteger(Statistic.afVideoWatched_Num, "Statistic.afVideoWatched_Num");
        Statistic.afInterstitialShown_Num = getInteger(Statistic.afInterstitialShown_Num, "Statistic.afInterstitialShown_Num");

        NotificationsController.instance.setAvailable(getBool(NotificationsController.instance.getAvailable(), "notificationsAvailable"));

        DynamicSpeedController.speedF = getFloat(DynamicSpeedController.speedF, "dynamicSpeedControllerSpeedF" + getWorldSaveId(Vars.world));

        DailyRewardsController.rewardDay = getInteger(DailyRewardsController.rewardDay, "dailyRewardsDay");
        DailyRewardsController.rewardType = getInteger(DailyRewardsController.rewardType, "dailyRewardsType");
        DailyRewardsController.fireDate = getInteger(DailyRewardsController.fireDate, "dailyRewardsFireDate");
        DailyRewardsController.inGameCounter = getInteger(DailyRewardsController.inGameCounter, "dailyRewardsInGameCounter");

        BoostersController.snailsUnlocked = getBool(BoostersController.snailsUnlocked, "snailsUnlocked");
        BoostersController.skipLevelUnlocked = getBool(BoostersController.skipLevelUnlocked, "skipLevelUnlocked");
        BoostersController.freeSnails = getInteger(BoostersController.freeSnails, "freeSnails");
        BoostersController.paidSnails = getInteger(BoostersController.paidSnails, "paidSnails");
        BoostersController.freeSkipLevel = getInteger(BoostersController.freeSkipLevel, "freeSkipLevel");
        BoostersController.paidSkipLevel = getInteger(BoostersController.paidSkipLevel, "paidSkipLevel");
        BoostersController.snailsUsed = getInteger(BoostersController.snailsUsed, "snailsUsed");
        BoostersController.skipUsed = getInteger(BoostersController.skipUsed, "skipUsed");
        BoostersController.snailsForSkipCounter = getInteger(BoostersController.snailsForSkipCounter, "BoostersController.snailsForSkipCounter");
        BoostersController.skipsFromSnailsGot = getInteger(BoostersController.skipsFromSnailsGot, "BoostersController.skipsFromSnailsGot");

        // runners system
        RunersController.activeRuners = getObject(RunersController.activeRuners, "activeRuners", IntArray.class);
        RunersController.boughtRuners = getObject(RunersController.boughtRuners, "boughtRuners", IntArray.class);
        RunersController.crates_version_applied = getBool(RunersController.crates_version_applied, "RunersController.crates_version_applied");
        RunersController.crates_unlocked = getObject(RunersController.crates_unlocked, "RunersController.crates_unlocked", IntArray.class);

        RateController.locked = getBool(RateController.locked, "rate_locked");
        RateController.waitRate = getBool(RateController.waitRate, "rate_waitRate");
        RateController.rated = getBool(RateController.rated, "rate_rated");

        Vars.waitForFBPopup = getBool(Vars.waitForFBPopup, "waitForFBPopup");
        Vars.waitForFBSavesPopup = getBool(Vars.waitForFBSavesPopup, "waitForFBSavesPopup");
        FacebookController.wasConnected = getBool(FacebookController.wasConnected, "fbWasConnected");
        Vars.fbConnectedFailsNum = getInteger(Vars.fbConnectedFailsNum, "fbConnectedFailsNum");
        FacebookController.playerGender = getString(FacebookController.playerGender, "fbPlayerGender");
        // Raw ArrayList.class is used, so element types are whatever Kryo restores, unchecked at
        // compile time.
        FacebookController.newFriendsRewardDone = getObject(FacebookController.newFriendsRewardDone, "newFriendsRewardDone", ArrayList.class);
        FacebookController.newFriendsRewardWait = getObject(FacebookController.newFriendsRewardWait, "newFriendsRewardWait", ArrayList.class);

        // cross_promo
        CrossPromoController.bannerN = getInteger(CrossPromoController.bannerN, "crossPromoBannerN15");
        CrossPromoController.jVersion = getInteger(CrossPromoController.jVersion, "crossPromoJVersion15");
        CrossPromoController.jID = getObject(CrossPromoController.jID, "crossPromoJID15", Array.class);
        CrossPromoController.jFN = getObject(CrossPromoController.jFN, "crossPromoJFN15", Array.class);
        CrossPromoController.jFE = getObject(CrossPromoController.jFE, "crossPromoJFE15", Array.class);
        CrossPromoController.provider_token = getObject(CrossPromoController.provider_token, "crossPromoProvider_tokenA15", Array.class);
        CrossPromoController.affiliate_token = getObject(CrossPromoController.affiliate_token, "crossPromoAffiliate_tokenA15", Array.class);
        CrossPromoController.campaign_token = getObject(CrossPromoController.campaign_token, "crossPromoCampaign_tokenA15", Array.class);

        // load players data from saves for leader board
        FacebookController.friendsList = getObject(FacebookController.friendsList, "FBFriends", ArrayList.class);
        for (int i = 0; i != FacebookController.friendsList.size(); i++) {
            FacebookPlayer player = FacebookController.friendsList.get(i);
            // A deserialized player can carry null maps; they are replaced with empty ones before
            // it is registered and its survival tile is read.
            if (player.levelTile == null) player.levelTile = new HashMap<>();
            if (player.level == null) player.level = new HashMap<>();
            FacebookController.friends.put(player.id, player);
            player.setLevelTile(1000, Math.min(player.getLevelTile(1000), Consts.SURVIVAL_LEVEL_LENGTH));
        }

        GameCenter.Companion.setTriedLoginAtStart(getBool(GameCenter.Companion.getTriedLoginAtStart(), "GCTriedLoginAtStart"));
        GameCenter.Companion.setNeedPushToConnect(getBool(GameCenter.Companion.getNeedPushToConnect(), "GCneedPushToConnect"));

        // system
        RunersController.onSavesLoad();
    }

    /**
     * Stores an object as Base64 of its Kryo bytes; the class of the object must be registered in
     * init.
     */
    public static void putObject(Object object, String key) {
        try {
            output.setPosition(0);
            kryo.writeObject(output, object);
        } catch (Exception e) {
            Debug.error("Cannot save progress", e);
        }
        // Only the bytes up to position() are encoded, not the whole 512 KB buffer.
        String str = new String(Base64Coder.encode(output.getBuffer(), output.position()));
        prefs.putString(key, str);
    }

    /**
     * Returns defValue when the key is absent or empty, and also when Base64 or Kryo decoding
     * throws, logging the error in that case.
     */
    public static <T> T getObject(T defValue, String key, Class<T> clazz) {
        String str = prefs.getString(key, "");
        if (str.length() == 0) {
            return defValue;
        }
        try {
            byte[] buffer = Base64Coder.decode(str);
            Input input = new Input(buffer);
            return kryo.readObject(input, clazz);
        } catch (Exception e) {
            Debug.error("Load save error", e);
        }
        return defValue;
    }

    /**
     * The wrappers take the value first and the key second, the reverse of Preferences; none of
     * them flushes.
     */
    public static void putString(String str, String key) {
        prefs.putString(key, str);
    }

    public static String getString(String defValue, String key) {
        return prefs.getString(key, defValue);
    }

    public static void putFloat(float f, String key) {
        prefs.putFloat(key, f);
    }

    public static float getFloat(float defValue, String key) {
        return prefs.getFloat(key, defValue);
    }

    public static void putInteger(int i, String key) {
        prefs.putInteger(key, i);
    }

    public static int getInteger(int defValue, String key) {
        return prefs.getInteger(key, defValue);
    }

    public static void putBool(boolean b, String key) {
        prefs.putBoolean(key, b);
    }

    public static boolean getBool(boolean defValue, String key) {
        return prefs.getBoolean(key, defValue);
    }

    // Debug only
    public static void debugClearSaves() {
        Vars.debugReset();
        savedBestScore = 0;
        savedGemsGot = 0;
        savedBestLevel.clear();
        savedBestLevelTile.clear();

        // Removes every key, including those of CookieStorage and the per-world entries; the flush
        // makes the wipe persistent.
        prefs.clear();

        prefs.flush();
    }

    /**
     * Serializes the whole preferences map through the shared output; the map's runtime class must
     * be registered, and toBytes copies only the written bytes.
     */
    public static byte[] getBytes() {
        output.setPosition(0);
        kryo.writeObject(output, prefs.get());
        return output.toBytes();
    }

    /**
     * Reads a HashMap and merges it into prefs: keys in the map overwrite, keys not in it stay.
     * There is no flush here, so the result persists only after a later flush such as push.
     */
    public static void setBytes(byte[] buffer) {
        Input input = new Input(buffer);
        try {
            Map map = kryo.readObject(input, HashMap.class);
            prefs.put(map);
        } catch (Exception e) {
            Debug.error("Load save from bytes error", e);
        }
    }
}
