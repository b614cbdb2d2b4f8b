/*
 * Loads game tuning from semicolon-separated text and writes the parsed values into static fields
 * and maps of Consts. Text comes either from a local copy or from an HTTP GET whose body is handed
 * back on the application thread. Both paths feed pushTextToData, which fills the shared DATA and
 * TYPE maps and then calls pushInConsts once per key. loadExternal is throttled by lastLoadTime,
 * and update fetches only while loadedFromNet is false, a flag that activateApp clears. After the
 * keys are applied, the ads timer is reset and, if vchanged_speedWave is set, level speed is
 * recomputed.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.IntMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static, so the maps and flags are shared by every caller and the loader needs no
 * instance.
 */
public class SettingsLoader {
    /**
     * The same name serves as the local file name and as the last path segment of the download
     * URL, so the local copy and the remote source stay paired.
     */
    public static final String fileName = "settings_android_u15.csv";
    /**
     * Raw value text per key from the latest parse; cleared at the start of every non-null
     * pushTextToData call, so keys missing from new text vanish here while their Consts values
     * stay as last applied.
     */
    public static final HashMap<String, String> DATA = new HashMap<String, String>();
    /**
     * Type code per key (i, f, s, b, a_f or d); unlike DATA it is never cleared, so it keeps codes
     * from earlier loads, but only keys present in DATA are read from it during a parse.
     */
    public static final HashMap<String, String> TYPE = new HashMap<String, String>();
    /**
     * Set true only by loadLocal, after the local file has been read and parsed.
     */
    public static boolean loadedFromLocal = false;
    /**
     * Set true once a 2xx response body has been parsed; while true, update does nothing.
     */
    public static boolean loadedFromNet = false;
    /**
     * Set by any LEVEL_SPEED_* key in pushInConsts and read at the end of pushTextToData to decide
     * whether level speed is recomputed.
     */
    public static boolean vchanged_speedWave = false;
    /**
     * Mate.currS() value at the last external attempt; 0 means no attempt has been made yet.
     */
    public static double lastLoadTime = 0;

    /**
     * Clears loadedFromNet first so update does not skip; the fetch still obeys the throttle in
     * loadExternal, so two activations in quick succession send at most one request.
     */
    public static void activateApp(){
        loadedFromNet = false;
        update();
    }


    /**
     * Fetches without writing a local copy; it does nothing once a network load has succeeded,
     * until activateApp clears the flag.
     */
    public static void update(){
        if(!loadedFromNet){
            loadExternal(false);
        }
    }

    /**
     * With no local file this falls back to the network and asks for the body to be saved, so a
     * later call finds the file; with a file present the network is not contacted here.
     */
    public static void loadLocal(){
        Debug.log("#SETTINGS LOADER: TRY LOCAL");
        if(!Gdx.files.local(fileName).exists()){
            loadExternal(true);
            return;
        }
        String text = Gdx.files.local(fileName).readString();
        if(text != null){
            pushTextToData(text);
            // The flag is set whenever text was read, even if no row had three fields and nothing
            // was applied.
            loadedFromLocal = true;
        }
    }



    /**
     * saveLocal decides whether a successful body is also written to the local file, replacing its
     * contents because writeString is called with append false.
     */
    public static void loadExternal(final boolean saveLocal){
        if (lastLoadTime+3600 > Mate.currS()) return; //no external loads more than 1 hour
        // The timestamp is taken before the request is sent, so it marks the last attempt rather
        // than the last success; a timed-out or failed request also blocks retries for the same
        // window.
        lastLoadTime = Mate.currS();

        Debug.log("#SETTINGS LOADER: TRY EXTERNAL");
        getDataFromUrl("https://www.game-data.example/taptapdash/data/" + fileName + Mate.urlRND(), new ReadCallback() {
            @Override
            public void run(String s) {
                // Only a non-null body is parsed, and the local write happens after the parse, so
                // the saved file holds exactly the text just applied.
                if (s != null){
                    pushTextToData(s);
                    loadedFromNet = true;
                    if(saveLocal)Gdx.files.local(fileName).writeString(s,false);
                }
            }
        });
    }



    /**
     * Sends a GET with a 5000 ms timeout and hands the body to callback. The callback is posted
     * with postRunnable, so it runs on the application thread, where the static maps and Consts
     * are touched. For non-2xx statuses, failures and cancellations the callback is never called,
     * so callers keep their previous state.
     */
    public static void getDataFromUrl(String url, final ReadCallback callback){
        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        Net.HttpRequest httpRequest = httpRequestBuilder.newRequest().method(Net.HttpMethods.GET).url(url).timeout(5000).build();
        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Both values are captured in finals so the posted Runnable can still use the body
                // after this handler returns.
                final String result = httpResponse.getResultAsString();
                final int statusCode = httpResponse.getStatus().getStatusCode();
                // Example: a 304 or 404 falls outside 200 to 299, so nothing is posted and
                // loadedFromNet stays false.
                if(statusCode != -1 && statusCode >= 200 && statusCode < 300){ // 2xx
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.run(result);
                        }
                    });
                }
            }

            // failed and cancelled both go to fail, which does nothing, so after an error only the
            // lastLoadTime throttle governs when update tries again.
            public void failed(Throwable t) {fail();}
            public void cancelled() {fail();}
            public void fail(){}
        });
    }


    /**
     * Each line is key;value;type, and columns after the third are ignored. Example:
     * "REWARD_DAY1;50;i" gives DATA REWARD_DAY1 -> "50" and TYPE REWARD_DAY1 -> "i".
     */
    public static void pushTextToData(String text) {
        if(text == null){
            Debug.log("#SETTINGS LOADER: ERROR WRONG TEXT!!!");
            return;
        }

        // Removing \r first lets CRLF text split on \n alone; otherwise the type column would end
        // in \r, match no type code, and every key would be logged as unknown.
        text = text.replace("\r","");
        String[] splittedStrings = text.split("\n");
        ArrayList<String[]> splittedStringsSplitted = new ArrayList<String[]>(splittedStrings.length);
        // String.split drops trailing empty strings, so "KEY;5;" yields two fields and the row is
        // skipped below, while "KEY;;i" still yields three fields and fails later at number
        // parsing.
        for (int i=0;i<splittedStrings.length;i++) splittedStringsSplitted.add(splittedStrings[i].split(";"));

        // When two rows share a key, the later row overwrites the earlier one in both maps.
        DATA.clear();
        for (int i=0;i<splittedStringsSplitted.size();i++){
            if (splittedStringsSplitted.get(i).length > 2) {
                String key = splittedStringsSplitted.get(i)[0];
                if (!key.equals("")) {
                    DATA.put(key, splittedStringsSplitted.get(i)[1]);
                    TYPE.put(key, splittedStringsSplitted.get(i)[2]);
                }
            }
        }

        // Text with no valid rows returns here, leaving Consts, the ads timer and level speed
        // untouched, though DATA is now empty.
        if (DATA.size() <= 0) return ;

        // HashMap key order is unspecified, so keys are applied in no fixed order; the catch keeps
        // one bad number from stopping the remaining keys.
        for (String key : DATA.keySet()){
            try {
                pushInConsts(key);
            } catch (NumberFormatException e) {
                // a row whose number does not parse is skipped
            }
        }

        // Runs once per parse that produced at least one row, after all keys have been applied.
        AdsController.resetinterstitialTimer("Math.min");

        // Recomputes level speed only when vchanged_speedWave is set, so the LEVEL_SPEED_* maps
        // just replaced take effect.
        if(vchanged_speedWave){
           DifficultyController.updateLevelSpeedF();
        }
    }

    /**
     * Applies one key. A malformed number makes parseInt or parseFloat throw
     * NumberFormatException; pushTextToData then skips that key and applies the others.
     */
    public static void pushInConsts(String key) {
        // Every holder starts at a default and only the one matching the row's type is filled,
        // while each switch case reads the holder it expects. Example: "REWARD_DAY1;50;f" parses
        // floata = 50, but the case assigns inta, so REWARD_DAY1 becomes 0.
        int inta = 0;
        float floata = 0;
        boolean bool = false;
        float[] af = null;
        HashMap<String, String> dict = null;

        // Rows always store DATA and TYPE together, so this guard returns only for keys never seen
        // in any row.
        if (TYPE.get(key) == null) return;
        String dataType = TYPE.get(key);

        // b is true only for exactly "1". d takes comma-separated k:v pairs, e.g. "1:30,5:60"
        // gives {"1":"30","5":"60"}; any pair without exactly one colon logs and returns before
        // the switch, so the key is not applied. Unknown type codes also return without applying
        // anything.
        if (dataType.equals("i")) {inta = string2int(DATA.get(key));}
        else if (dataType.equals("f")) {floata = string2float(DATA.get(key));}
        else if (dataType.equals("s")) {String aa = "" + DATA.get(key);}
        else if (dataType.equals("b")) {bool = (DATA.get(key).equals("1"));}
        else if (dataType.equals("a_f")) {af = string2AF(DATA.get(key));}
        else if (dataType.equals("d")) { String[] pairs = DATA.get(key).split(",");  for (String p : pairs){ String[] p_ = p.split(":"); if(p_.length != 2){Debug.log("#SETTINGS LOADER: DICTIONARY FORMAT ERROR!"); return;} if (dict == null)dict = new HashMap<String, String>(); dict.put(p_[0], p_[1]);} }
        else {Debug.log("#SETTINGS LOADER: TYPE FOR KEY NOT FOUNT - "+ key); return;}

        // Each case copies the holder for its type into Consts; a key with no case only logs, so
        // extra keys in the file are ignored until a case is added here.
        switch (key){
            case "BOOSTER_SNAIL_SPEED_F": Consts.BOOSTER_SNAIL_SPEED_F = floata; break;
            case "BOOSTER_SNAIL_WEAK_MINLEVEL": Consts.BOOSTER_SNAIL_WEAK_MINLEVEL = inta; break;
            case "BOOSTER_SNAIL_WEAK_FIRST_TIME_REWARD": Consts.BOOSTER_SNAIL_WEAK_FIRST_TIME_REWARD = inta; break;
            case "BOOSTER_SNAIL_WEAK_FAILS_SHOW": Consts.BOOSTER_SNAIL_WEAK_FAILS_SHOW = inta; break;
            case "BOOSTER_SNAIL_MINLEVEL": Consts.BOOSTER_SNAIL_MINLEVEL = inta;Debug.log("#SETTINGS LOADER: NEW BOOSTER_SNAIL_MINLEVEL = " + Consts.BOOSTER_SNAIL_MINLEVEL); break;
            case "BOOSTER_SNAIL_FIRST_TIME_REWARD": Consts.BOOSTER_SNAIL_FIRST_TIME_REWARD = inta;Debug.log("#SETTINGS LOADER: NEW BOOSTER_SNAIL_FIRST_TIME_REWARD = " + Consts.BOOSTER_SNAIL_FIRST_TIME_REWARD); break;
            case "BOOSTER_SNAIL_FAILS_SHOW": Consts.BOOSTER_SNAIL_FAILS_SHOW = inta; break;

            case "SHOP_SNAILS_FREE": Consts.SHOP_SNAILS_FREE = inta;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_FREE = " + Consts.SHOP_SNAILS_FREE); break;
            case "SHOP_SNAILS_PAID1": Consts.SHOP_SNAILS_PAID1 = inta;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_PAID = " + Consts.SHOP_SNAILS_PAID1); break;
            case "SHOP_SNAILS_PAID2": Consts.SHOP_SNAILS_PAID2 = inta;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_PAID = " + Consts.SHOP_SNAILS_PAID2); break;

            case "REWARD_SNAIL": Consts.REWARD_SNAIL = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_SNAIL = " + Consts.REWARD_SNAIL); break;
            case "REWARD_SKIP_FAILS": Consts.REWARD_SKIP_FAILS = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_SKIP_FAILS = " + Consts.REWARD_SKIP_FAILS); break;
            case "SHOP_SNAILS_VIDEO_SECOND_BONUS": Consts.SHOP_SNAILS_VIDEO_SECOND_BONUS = inta;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_VIDEO_SECOND_BONUS = " + Consts.SHOP_SNAILS_VIDEO_SECOND_BONUS); break;
            case "SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE": Consts.SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE = bool;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE = " + Consts.SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE); break;
            case "SHOP_SNAILS_VIDEO_INAROW": Consts.SHOP_SNAILS_VIDEO_INAROW = inta;Debug.log("#SETTINGS LOADER: NEW SHOP_SNAILS_VIDEO_INAROW = " + Consts.SHOP_SNAILS_VIDEO_INAROW); break;


            case "DOUBLE_REWARD_FAILS_NUM": Consts.DOUBLE_REWARD_FAILS_NUM = inta;Debug.log("#SETTINGS LOADER: NEW DOUBLE_REWARD_FAILS_NUM = " + Consts.DOUBLE_REWARD_FAILS_NUM); break;
            case "DOUBLE_REWARD_TIME_MIN": Consts.DOUBLE_REWARD_TIME_MIN = inta;Debug.log("#SETTINGS LOADER: NEW DOUBLE_REWARD_TIME_MIN = " + Consts.DOUBLE_REWARD_TIME_MIN); break;
            case "DOUBLE_REWARD_TIME_MAX": Consts.DOUBLE_REWARD_TIME_MAX = inta;Debug.log("#SETTINGS LOADER: NEW DOUBLE_REWARD_TIME_MAX = " + Consts.DOUBLE_REWARD_TIME_MAX); break;
            case "DOUBLE_REWARD_SHOW_TIMES": Consts.DOUBLE_REWARD_SHOW_TIMES = inta;Debug.log("#SETTINGS LOADER: NEW DOUBLE_REWARD_SHOW_TIMES = " + Consts.DOUBLE_REWARD_SHOW_TIMES); break;

            case "REWARD_DAY1":  Consts.REWARD_DAY1 = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_DAY1 = " + Consts.REWARD_DAY1); break;
            case "REWARD_DAY2":  Consts.REWARD_DAY2 = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_DAY2 = " + Consts.REWARD_DAY2); break;
            case "REWARD_DAY3":  Consts.REWARD_DAY3 = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_DAY3 = " + Consts.REWARD_DAY3); break;
            case "REWARD_DAY4":  Consts.REWARD_DAY4 = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_DAY4 = " + Consts.REWARD_DAY4); break;
            case "REWARD_DAY5":  Consts.REWARD_DAY5 = inta;Debug.log("#SETTINGS LOADER: NEW REWARD_DAY5 = " + Consts.REWARD_DAY5); break;


            case "CRATEBOXES_AVAILABLE": Consts.CRATEBOXES_AVAILABLE = bool;Debug.log("#SETTINGS LOADER: NEW CRATEBOXES_AVAILABLE = " + Consts.CRATEBOXES_AVAILABLE); break;

            // Speed curves are stored per group key (0 to 3 and 1000); put replaces only that
            // entry, and each such key sets vchanged_speedWave so pushTextToData recomputes level
            // speed afterwards.
            case "LEVEL_SPEED_WAVES_POINTS_0": Consts.LEVEL_SPEED_WAVES_POINTS.put(0,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_POINTS_0"); break;
            case "LEVEL_SPEED_WAVES_RESTORATION_0": Consts.LEVEL_SPEED_WAVES_RESTORATION.put(0,floata); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_RESTORATION"); break;
            case "LEVEL_SPEED_SINGLE_POINTS_0": Consts.LEVEL_SPEED_SINGLE_POINTS.put(0,af); vchanged_speedWave = true; break;

            case "LEVEL_SPEED_WAVES_POINTS_1": Consts.LEVEL_SPEED_WAVES_POINTS.put(1,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_POINTS"); break;
            case "LEVEL_SPEED_WAVES_RESTORATION_1": Consts.LEVEL_SPEED_WAVES_RESTORATION.put(1,floata); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_RESTORATION"); break;
            case "LEVEL_SPEED_SINGLE_POINTS_1": Consts.LEVEL_SPEED_SINGLE_POINTS.put(1,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_SINGLE_POINTS_1"); break;

            case "LEVEL_SPEED_WAVES_POINTS_2": Consts.LEVEL_SPEED_WAVES_POINTS.put(2,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_POINTS_2"); break;
            case "LEVEL_SPEED_WAVES_RESTORATION_2": Consts.LEVEL_SPEED_WAVES_RESTORATION.put(2,floata); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_RESTORATION_2"); break;
            case "LEVEL_SPEED_SINGLE_POINTS_2": Consts.LEVEL_SPEED_SINGLE_POINTS.put(2,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_SINGLE_POINTS_2"); break;

            case "LEVEL_SPEED_WAVES_POINTS_3": Consts.LEVEL_SPEED_WAVES_POINTS.put(3,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_POINTS_3"); break;
            case "LEVEL_SPEED_WAVES_RESTORATION_3": Consts.LEVEL_SPEED_WAVES_RESTORATION.put(3,floata); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_RESTORATION_3"); break;
            case "LEVEL_SPEED_SINGLE_POINTS_3": Consts.LEVEL_SPEED_SINGLE_POINTS.put(3,af); vchanged_speedWave=true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_SINGLE_POINTS_3"); break;

            case "LEVEL_SPEED_WAVES_POINTS_1000": Consts.LEVEL_SPEED_WAVES_POINTS.put(1000,af); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_POINTS_1000"); break;
            case "LEVEL_SPEED_WAVES_RESTORATION_1000": Consts.LEVEL_SPEED_WAVES_RESTORATION.put(1000,floata); vchanged_speedWave = true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_WAVES_RESTORATION_1000"); break;
            case "LEVEL_SPEED_SINGLE_POINTS_1000": Consts.LEVEL_SPEED_SINGLE_POINTS.put(1000,af); vchanged_speedWave=true;Debug.log("#SETTINGS LOADER: NEW LEVEL_SPEED_SINGLE_POINTS_1000"); break;

            case "SURVIVAL_LEVEL_LENGTH": Consts.SURVIVAL_LEVEL_LENGTH = inta;Debug.log("#SETTINGS LOADER: NEW SURVIVAL_LEVEL_LENGTH = " + Consts.SURVIVAL_LEVEL_LENGTH); break;
            case "SURVIVAL_LIVES": Consts.SURVIVAL_LIVES = inta;Debug.log("#SETTINGS LOADER: NEW SURVIVAL_LIVES = " + Consts.SURVIVAL_LIVES); break;


            case "DYNAMIC_SPEED_MAX_LEVEL": Consts.DYNAMIC_SPEED_MAX_LEVEL = inta; break;
            case "DYNAMIC_SPEED_IGNORE_AFTER_LEVEL_COMPLETE": Consts.DYNAMIC_SPEED_IGNORE_AFTER_LEVEL_COMPLETE = floata; break;
            case "DYNAMIC_SPEED_FACTOR_MIN": Consts.DYNAMIC_SPEED_FACTOR_MIN = floata; break;
            case "DYNAMIC_SPEED_FACTOR_FAIL_DECREASER": Consts.DYNAMIC_SPEED_FACTOR_FAIL_DECREASER = floata; break;
            case "DYNAMIC_SPEED_FACTOR_WON_RESTORE": Consts.DYNAMIC_SPEED_FACTOR_WON_RESTORE = floata; break;


            case "CMP_HITTOPVIDEO_VERSION": Consts.CMP_HITTOPVIDEO_VERSION = inta;Debug.log("#SETTINGS LOADER: NEW CMP_HITTOPVIDEO_VERSION = " + Consts.CMP_HITTOPVIDEO_VERSION);break;
            case "CMP_HITTOPVIDEO_NUM_PER_PLAYER": Consts.CMP_HITTOPVIDEO_NUM_PER_PLAYER = inta;Debug.log("#SETTINGS LOADER: NEW CMP_HITTOPVIDEO_NUM_PER_PLAYER = " + Consts.CMP_HITTOPVIDEO_NUM_PER_PLAYER);break;
            case "ADS_BANNER_MIN_LEVEL": Consts.ADS_BANNER_MIN_LEVEL = inta;Debug.log("#SETTINGS LOADER: NEW ADS_BANNER_MIN_LEVEL = " + Consts.ADS_BANNER_MIN_LEVEL); break;
            case "ADS_INTERSTITIAL_MIN_LEVEL": Consts.ADS_INTERSTITIAL_MIN_LEVEL = inta;Debug.log("#SETTINGS LOADER: NEW ADS_INTERSTITIAL_MIN_LEVEL = " + Consts.ADS_INTERSTITIAL_MIN_LEVEL); break;
            case "ADS_NATIVE_MIN_LEVEL": Consts.ADS_NATIVE_MIN_LEVEL = inta;Debug.log("#SETTINGS LOADER: NEW ADS_NATIVE_MIN_LEVEL = " + Consts.ADS_NATIVE_MIN_LEVEL); break;
            case "ADS_BANNER_REFRESH_TIME": Consts.ADS_BANNER_REFRESH_TIME = inta;Debug.log("#SETTINGS LOADER: NEW ADS_BANNER_REFRESH_TIME = " + Consts.ADS_BANNER_REFRESH_TIME); break;
            case "ADS_INTERSTITIAL_INITIAL_INTERVAL": Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL = floata;Debug.log("#SETTINGS LOADER: NEW ADS_INTERSTITIAL_INITIAL_INTERVAL = " + Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL); break;
            case "ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL": Consts.ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL = floata;Debug.log("#SETTINGS LOADER: NEW ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL = " + Consts.ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL); break;
            case "ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO": Consts.ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO = bool;Debug.log("#SETTINGS LOADER: NEW ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO = " + Consts.ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO); break;
            // dict is non-null when the row's type is d and every pair parsed; the whole interval
            // map is replaced, not merged.
            case "ADS_INTERSTITIAL_INTERVALS": set_ADS_INTERSTITIAL_INTERVALS(dict);Debug.log("#SETTINGS LOADER: NEW ADS_INTERSTITIAL_INTERVALS = " + Consts.ADS_INTERSTITIAL_INTERVALS); break;
            case "AD_BANNER": Consts.WITH_AD_BANNER = bool; break;
            case "STARTER_PACK_OFF": Consts.STARTER_PACK_OFF = bool; break;
            case "WORLD_B_UNLOCK_LEVEL": Consts.WORLD_B_UNLOCK_LEVEL = inta;Debug.log("#SETTINGS LOADER: NEW WORLD_B_UNLOCK_LEVEL = " + Consts.WORLD_B_UNLOCK_LEVEL); break;
            case "WORLD_C_UNLOCK_GEMS": Consts.WORLD_C_UNLOCK_GEMS = inta;Debug.log("#SETTINGS LOADER: NEW WORLD_C_UNLOCK_GEMS = " + Consts.WORLD_C_UNLOCK_GEMS); break;
            case "WORLD_D_UNLOCK_LEVEL": Consts.WORLD_D_UNLOCK_LEVEL = inta;Debug.log("#SETTINGS LOADER: NEW WORLD_D_UNLOCK_LEVEL = " + Consts.WORLD_D_UNLOCK_LEVEL); break;
            case "WORLD_IMPORTANT_FAILS": Consts.WORLD_IMPORTANT_FAILS = inta;Debug.log("#SETTINGS LOADER: NEW WORLD_IMPORTANT_FAILS = " + Consts.WORLD_IMPORTANT_FAILS); break;


            // This flag and WORLD_C_RANDOM_SMALL below are read from inta, so their rows need type
            // i with value 1; a b-typed row leaves inta at 0 and sets them false.
            case "TUTOR_PAUSE_FOR_TAP": Consts.TUTOR_PAUSE_FOR_TAP = (inta == 1); Debug.log("#SETTINGS LOADER: NEW TUTOR_PAUSE_FOR_TAP = " + Consts.TUTOR_PAUSE_FOR_TAP); break;

            case "WORLD_C_RANDOM_SMALL": Consts.WORLD_C_RANDOM_SMALL = (inta == 1); Debug.log("#SETTINGS LOADER: NEW WORLD_C_RANDOM_SMALL = " + Consts.WORLD_C_RANDOM_SMALL); break;

            // WORLD_UNLOCK_VIDEOS entries are keyed 1 to 3 and updated one at a time; other
            // entries in the map keep their values.
            case "WORLD_UNLOCK_VIDEOS_1": Consts.WORLD_UNLOCK_VIDEOS.put(1,inta); Debug.log("#SETTINGS LOADER: NEW WORLD_WITH_CONTINUE_1 = " + Consts.WORLD_UNLOCK_VIDEOS); break;
            case "WORLD_UNLOCK_VIDEOS_2": Consts.WORLD_UNLOCK_VIDEOS.put(2,inta); Debug.log("#SETTINGS LOADER: NEW WORLD_WITH_CONTINUE_2 = " + Consts.WORLD_UNLOCK_VIDEOS); break;
            case "WORLD_UNLOCK_VIDEOS_3": Consts.WORLD_UNLOCK_VIDEOS.put(3,inta); Debug.log("#SETTINGS LOADER: NEW WORLD_WITH_CONTINUE_3 = " + Consts.WORLD_UNLOCK_VIDEOS); break;

            case "WORLD_CHECK_OTHERS_LEVELS": Consts.WORLD_CHECK_OTHERS_LEVELS = inta;Debug.log("#SETTINGS LOADER: NEW WORLD_CHECK_OTHERS_LEVELS = " + Consts.WORLD_CHECK_OTHERS_LEVELS); break;


            case "SNAILS_FOR_SKIP": Consts.SNAILS_FOR_SKIP = inta;Debug.log("#SETTINGS LOADER: NEW SNAILS_FOR_SKIP = " + Consts.SNAILS_FOR_SKIP); break;
            case "SNAILS_FOR_SKIP_GOT_INCREMENT": Consts.SNAILS_FOR_SKIP_GOT_INCREMENT = inta;Debug.log("#SETTINGS LOADER: NEW SNAILS_FOR_SKIP_GOT_INCREMENT = " + Consts.SNAILS_FOR_SKIP_GOT_INCREMENT); break;
            case "SNAILS_FOR_SKIP_MAX": Consts.SNAILS_FOR_SKIP_MAX = inta;Debug.log("#SETTINGS LOADER: NEW SNAILS_FOR_SKIP_MAX = " + Consts.SNAILS_FOR_SKIP_MAX); break;


            default:
                Debug.log("#SETTINGS LOADER: ACTION FOR KEY NOT FOUNT - "+ key);
                break;
        }

    }

    /**
     * Empty elements stay 0 rather than failing, e.g. "1.5,,2" gives [1.5, 0.0, 2.0]; trailing
     * empties are dropped by split, so "1,2," gives a length-2 array. A non-numeric element throws
     * NumberFormatException, which the catch in pushTextToData turns into skipping the key.
     */
    public static float[] string2AF(String s) {
        String[] parts = s.split(",");
        float[] res = new float[parts.length];
        for (int i=0;i<parts.length;i++){
            if(!parts[i].equals("")){
                res[i] = string2float(parts[i]);
            }
        }
        return res;
    }

    /**
     * Builds a fresh IntMap with int keys and float values, e.g. {"1":"30"} gives 1 -> 30.0. A
     * parse failure throws before the assignment, so Consts.ADS_INTERSTITIAL_INTERVALS keeps its
     * previous map.
     */
    public static void set_ADS_INTERSTITIAL_INTERVALS(HashMap<String, String> dictS) {
        IntMap<Float> dict = new IntMap<Float>();
        for (String key : dictS.keySet()){
            dict.put(string2int(key),string2float(dictS.get(key)));
        }
        Consts.ADS_INTERSTITIAL_INTERVALS = dict;
    }

    /**
     * Float.parseFloat ignores surrounding whitespace and accepts forms such as "1e3"; any other
     * malformed text throws NumberFormatException.
     */
    public static float string2float(String s){
        return Float.parseFloat(s);
    }

    /**
     * Integer.parseInt does not trim, so " 5" or "5.0" throws NumberFormatException; rows typed i
     * need plain digits with an optional sign.
     */
    public static int string2int(String s){
        return Integer.parseInt(s);
    }
}
