/*
 * Syncs the player's progress with a remote HTTP server per world and merges what comes back into
 * local state. pushPlayer posts the local level, tile, score and language and adopts better values
 * from the reply through comparePlayerData. getFriends posts friend ids and stores the replies
 * through writeAllFriends and writeFriend, while pushCrowns posts a 0/1 crown string and merges
 * the reply. Every request goes through simpleRequest, whose success callbacks run on the app
 * thread, and bodies are built in the shared static stringBuilder. World 1000 is skipped
 * throughout.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.BooleanArray;

public class Server {

    /**
     * One-shot flag: when set, the next activateApp call clears it and does nothing else.
     */
    public static boolean banActivateApp = false;

    /**
     * Full sync for the current world: pushes player data with refreshAllShownWindows set, fetches
     * friends for every key in Consts.TOTAL_LEVELS_KEYS except 1000, then pushes crowns. Each call
     * is a separate asynchronous request, so the replies can arrive in any order.
     */
    public static void activateApp() {

        if(banActivateApp) {
            banActivateApp = false;
            return;
        }

        Server.pushPlayer(false, true, Vars.world);

        for(int wN : Consts.TOTAL_LEVELS_KEYS){
            if(wN == 1000) {
                continue;
            }
            else {
                getFriends(false, true, wN);
            }
        }

        Server.pushCrowns(Vars.world);

    }

    public static void pushPlayer(final int world) {
        pushPlayer(false, false, world);
    }

    /**
     * withAdvert marks an attempt the user sees. When the controller is not ready or the player id
     * is empty, it logs out and closes the popup, and a failed request removes the please-wait
     * overlay. After a successful push it chains pushCrowns and getFriends. Without withAdvert,
     * refreshAllShownWindows raises the Vars reset flags after success instead.
     */
    public static void pushPlayer(final boolean withAdvert, final boolean refreshAllShownWindows, final int world) {

        if(world == 1000) {
            return;
        }

        if(!FacebookController.readReady()) {

            if(withAdvert) {
                FacebookController.logOut();
                ButtonsController.doAction("AnyPopUpClose");
            }

            return;

        }

        Debug.log("SERVER: pushPlayer");

        final String player_id = FacebookController.playerID();

        // An empty id aborts only when withAdvert is set; otherwise the push goes ahead with an
        // empty fb_id.
        if(withAdvert && player_id.equals("")) {

            FacebookController.logOut();

            ButtonsController.doAction("AnyPopUpClose");

            return;

        }

        String URL = "http://www.gameserver.example/taptapdash/fb/push_data.php";
        // World 0 uses the unsuffixed endpoint; any other world gets its number appended, e.g. _2
        // for world 2.
        if(world != 0) URL = "http://www.gameserver.example/taptapdash/fb/push_data_" + world + ".php";

        // Body is fb_id=<id>&data=level|tile|score|lang, with the data part written by
        // valuesToData.
        stringBuilder.setLength(0);
        stringBuilder.append("fb_id=");
        stringBuilder.append(player_id);
        stringBuilder.append("&data=");
        Server.valuesToData(stringBuilder, world);
        simpleRequest("POST", URL, stringBuilder.toString(), new SimpleHttpResult() {
            @Override
            public void OnSuccess(String result) {

                Debug.log("SERVER: pushPlayer result");

                // The reply is the server's stored record in the same format; better values there
                // replace local ones.
                Server.comparePlayerData(result, world);

                if(withAdvert) {

                    Server.pushCrowns(world);

                    Server.getFriends(true, false, world);

                }

                if(refreshAllShownWindows && !withAdvert) {

                    Vars.forceResultBarReset = true;
                    Vars.forceMenuMapReset = true;
                    Vars.forceWorldsReset = true;

                }


            }

        }, withAdvert);

    }

    /**
     * Merges a server record "level|tile|score|..." into local progress and returns true if
     * anything was adopted, calling Saves.push in that case. Fewer than three fields or a
     * non-numeric field returns false with no change. Example: local level 10 tile 3 with server
     * "12|5|900" takes level 12 and tile 5, "10|7|0" takes only tile 7, and level 9 tile 20
     * changes neither. Score is compared on its own against the single Vars.bestScore, not per
     * world.
     */
    public static boolean comparePlayerData(String fbData, int world) {

        boolean dataChanged = false;

        if(world == 1000) {
            return false;
        }

        String[] fbValues = Server.dataToValues(fbData);

        if(fbValues.length < 3) {

            Debug.log("#SERVER: COMPARE PLAYER DATA - ERROR #1");

            return false;

        }

        int dataLevel;
        int dataTile;
        int dataScore;

        try {
            dataLevel = Integer.parseInt(fbValues[0]);
            dataTile = Integer.parseInt(fbValues[1]);
            dataScore = Integer.parseInt(fbValues[2]);
        }
        catch (NumberFormatException pE) {
            return dataChanged;
        }

        int bestLvl = dataLevel;
        int bestTile = dataTile;

        // best level and tile

        if(Vars.bestLevel(world) < bestLvl) {

            Vars.bestLevel(world, bestLvl);
            Vars.bestLevelTile(world, bestTile);

            // Adopting a higher level clears freeSkipLevel, raises playSlowShownTimes to at least
            // 100 and resets notification, speed and double-reward state.
            BoostersController.freeSkipLevel = 0;

            if(Vars.playSlowShownTimes < 100) {
                Vars.playSlowShownTimes = 100;
            }

            NotificationsController.instance.catchProgress();

            DynamicSpeedController.reset();

            DoubleRewardController.bestLevelComplete();

            // A level of 49 or above adopted this way also unlocks snails.
            if(Vars.bestLevel(world) >= 49) {
                BoostersController.snailsUnlocked = true;
            }

            Debug.log("#SERVER: COMPARE PLAYER DATA - BETTER LEVEL FOUND AT SERVER");

            dataChanged = true;

        } else if(Vars.bestLevel(world) == bestLvl && Vars.bestLevelTile(world) < bestTile) {

            Vars.bestLevelTile(world, bestTile);

            NotificationsController.instance.catchProgress();

            Debug.log("#SERVER: COMPARE PLAYER DATA - BETTER TILE FOUND AT SERVER");

            dataChanged = true;

        }

        // score

        if(Vars.bestScore < dataScore) {

            Vars.bestScore = dataScore;

            Debug.log("#SERVER: COMPARE PLAYER DATA - BETTER SCORE FOUND AT SERVER");

            dataChanged = true;

        }

        if(dataChanged) {
            Saves.push();
        }

        return dataChanged;

    }

    public static void getFriends(final int world) {
        getFriends(false, false, world);
    }

    /**
     * Posts the ids from the friends list, minus the player's own, and stores the per-friend
     * records the server returns. With an empty friends list nothing is sent, and withAdvert then
     * calls FacebookController.start() instead. On success withAdvert also calls start(), while
     * refreshAllShownWindows without withAdvert raises the Vars reset flags.
     */
    public static void getFriends(final boolean withAdvert, final boolean refreshAllShownWindows, final int world) {

        if(world == 1000) {
            return;
        }

        if(!FacebookController.readReady()) {

            if(withAdvert) {
                FacebookController.logOut();
                ButtonsController.doAction("AnyPopUpClose");
            }

            return;

        }

        Debug.log("#SERVER: GETING FRIENDS");

        if(FacebookController.friendsList.size() == 0) {

            if(withAdvert) {
                FacebookController.start();
                return;
            }

            return;

        }

        String FB_id = FacebookController.playerID();

        String URL = "http://www.gameserver.example/taptapdash/fb/get_data.php";
        if(world != 0) URL = "http://www.gameserver.example/taptapdash/fb/get_data_" + world + ".php";

        // The body is finished and turned into a String before simpleRequest, so later reuse of
        // the shared builder cannot alter it.
        final StringBuilder stringBuilder = Server.stringBuilder;

        stringBuilder.setLength(0);

        for (int i = 0 ; i < FacebookController.friendsList.size(); i++) {

            String fb_id = FacebookController.friendsList.get(i).id;
            // The remaining ids join as repeated fb_id[] fields, e.g. fb_id[]=a&fb_id[]=b; if the
            // list holds only the player's own id, the body is empty.
            if(!fb_id.equals(FB_id)) {

                if(stringBuilder.length() == 0) {

                    stringBuilder.append("fb_id[]=");
                    stringBuilder.append(fb_id);

                }
                else {

                    stringBuilder.append("&fb_id[]=");
                    stringBuilder.append(fb_id);

                }

            }

        }

        simpleRequest("POST", URL, stringBuilder.toString(), new SimpleHttpResult() {
            @Override
            public void OnSuccess(String result) {

                Debug.log("SERVER: FRIENDS result");

                // The reply is comma-separated id:record entries, e.g. a:12|5|900|en,b:3|1|40|de.
                String[] data = result.split(",");
                Server.writeAllFriends(data, world);

                if(withAdvert) {

                    FacebookController.start();

                }

                if(refreshAllShownWindows && !withAdvert) {

                    Vars.forceResultBarReset = true;
                    Vars.forceMenuMapReset = true;
                    Vars.forceWorldsReset = true;

                }

            }
        }, withAdvert);

    }

    /**
     * Splits each entry on ':' into id and record for writeFriend, skipping entries without a ':'.
     * An empty reply still splits into one empty entry, so it passes the length check and is then
     * skipped by that test.
     */
    public static void writeAllFriends(String[] friendsData, int world) {

        if(friendsData.length == 0) {
            return;
        }

        if(world == 1000) {
            return;
        }

        for(int i=0; i<friendsData.length; i++) {

            String[] friendData = friendsData[i].split(":");

            if(friendData.length < 2) {
                continue;
            }

            Server.writeFriend(friendData[0], friendData[1], world);

        }

    }

    /**
     * Parses a friend record in the same level|tile|score layout into the FacebookPlayer stored
     * under fb_id. Level and tile are kept per world and score as one value; a change to any of
     * them sets FacebookController.waitsForSave. The language, "en" when the fourth field is
     * absent, is overwritten without setting that flag, and malformed records are ignored.
     */
    public static void writeFriend(String fb_id, String fb_data, int world) {

        String[] fbValues = Server.dataToValues(fb_data);

        if(fbValues.length < 3) {
            return;
        }

        int dataLevel;
        int dataTile;
        int dataScore;

        try {
            dataLevel = Integer.parseInt(fbValues[0]);
            dataTile = Integer.parseInt(fbValues[1]);
            dataScore = Integer.parseInt(fbValues[2]);
        }
        catch (NumberFormatException pE) {
            return;
        }

        String dataLang = fbValues.length >= 4 && fbValues[3] != null ? fbValues[3] : "en";

        FacebookPlayer player = FacebookController.friends.get(fb_id);

        if(!player.level.containsKey(world) || player.level.get(world) != dataLevel) {
            player.level.put(world, dataLevel);
            FacebookController.waitsForSave = true;
        }

        if(!player.levelTile.containsKey(world) || player.levelTile.get(world) != dataTile) {
            player.levelTile.put(world, dataTile);
            FacebookController.waitsForSave = true;
        }

        if(player.score != dataScore) {
            player.score = dataScore;
            FacebookController.waitsForSave = true;
        }

        player.lang = dataLang;

    }

    /**
     * Appends level|tile|score|lang, e.g. 12|5|900|en.
     */
    public static void valuesToData(StringBuilder stringBuilder, int world) {

        if(world == 1000) {
            return;
        }

        stringBuilder.append(Vars.bestLevel(world));
        stringBuilder.append('|');
        stringBuilder.append(Vars.bestLevelTile(world));
        stringBuilder.append('|');
        stringBuilder.append(Vars.bestScore);
        stringBuilder.append('|');
        stringBuilder.append(Locals.getLang());

    }

    /**
     * Trims surrounding whitespace, then splits on a literal '|', which split needs escaped
     * because it takes a regex. An empty input yields one empty field, which callers reject as too
     * short.
     */
    public static String[] dataToValues(String fbData) {
        fbData = fbData.trim();
        return fbData.split("\\|");
    }

    /**
     * Sends one '0' or '1' per level from 0 through bestLevel inclusive, padding the local array
     * with false first. Example: bestLevel 3 and crowns [true,false] send "1000" and grow the
     * array to four entries. No withAdvert is passed, so failures are silent.
     */
    public static void pushCrowns(final int world) {

        if(world == 1000) {
            return;
        }

        if(!FacebookController.readReady()) {
            return;
        }

        stringBuilder.setLength(0);
        stringBuilder.append("fb_id=");
        stringBuilder.append(FacebookController.playerID());
        stringBuilder.append("&data=");

        int bestLevel = Vars.bestLevel(world);
        BooleanArray crowns = Vars.levelCrowns.get(world);

        for(int i = 0; i <= bestLevel; i++) {
            if (crowns.size <= i) crowns.add(false);
            stringBuilder.append(crowns.get(i) ? '1' : '0');
        }

        String URL = "http://www.gameserver.example/taptapdash/fb/push_crowns.php";
        if(world != 0) URL = "http://www.gameserver.example/taptapdash/fb/push_crowns_" + world + ".php";

        simpleRequest("POST", URL, stringBuilder.toString(), new SimpleHttpResult() {
            @Override
            public void OnSuccess(String result) {
                // The local array is first grown to the reply's length. Then each index where the
                // reply character and the local flag disagree is set to true, and Saves.push runs
                // once if any index was set.
                result = result.trim();
                int resultLength = result.length();

                BooleanArray crowns = Vars.levelCrowns.get(world);

                boolean changed = false;

                if(crowns.size < resultLength) {
                    crowns.ensureCapacity(resultLength - crowns.size);
                    crowns.size = resultLength;
                }

                for(int i=0; i<resultLength; i++) {

                    if((result.charAt(i) == '1') != crowns.get(i)) {
                        crowns.set(i, true);

                        changed = true;
                    }

                }

                if(changed) {
                    Saves.push();
                }

                Debug.log("#SERVER: PUSHED CROWNS DONE");

            }
        });

    }

    /**
     * Posts the player id to the delete endpoint for Vars.world rather than a parameter, and
     * ignores the reply.
     */
    public static void debugClearSaves() {

        if(!FacebookController.readReady()) {
            return;
        }

        String playerID = FacebookController.playerID();

        String URL = "http://www.gameserver.example/taptapdash/fb/delete_data.php";
        if(Vars.world != 0) URL = "http://www.gameserver.example/taptapdash/fb/delete_data_" + Vars.world + ".php";

        simpleRequest("POST", URL, "fb_id=" + playerID, new SimpleHttpResult() {
            @Override
            public void OnSuccess(String result) {
            }
        });

    }

    /** A request's listener that reads the answer as text. */
    public static abstract class ResponseListener implements SimpleHttpResult {
        public abstract void updateResponse(String responseStr);

        @Override
        public void OnSuccess(String data) {
            updateResponse(data);
        }
    }

    /**
     * Shared body buffer: each builder clears it with setLength(0) before appending.
     */
    public static final StringBuilder stringBuilder = new StringBuilder(1064);
    public static void simpleRequest(String requestType, String URL, String POST_DATA, final SimpleHttpResult result) {
        simpleRequest(requestType, URL, POST_DATA, result, false);
    }

    /**
     * Sends with a 5000 ms timeout. A 2xx status passes the body to result.OnSuccess on the app
     * thread via postRunnable. Other statuses, failures and cancellation are dropped unless
     * withAdvert is set; fail() then removes the please-wait overlay on the app thread. Exceptions
     * thrown while sending are only logged.
     */
    public static void simpleRequest(String requestType, String URL, String POST_DATA, final SimpleHttpResult result, final boolean withAdvert) {

        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        Net.HttpRequest httpRequest = httpRequestBuilder.newRequest().method(requestType).url(URL).content(POST_DATA).timeout(5000).build();
        try {
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    final String result_string = httpResponse.getResultAsString();

                    int statusCode = httpResponse.getStatus().getStatusCode();

                    if(statusCode != -1 && statusCode >= 200 && statusCode < 300) {

                        Gdx.app.postRunnable(new Runnable() {

                            public void run() {

                                result.OnSuccess(result_string);

                            }

                        });

                    } else if(withAdvert) {
                        fail();
                    }

                }

                public void failed(Throwable t) {
                    if(withAdvert) {
                        fail();
                    }
                }

                @Override
                public void cancelled() {
                    if(withAdvert) {
                        fail();
                    }
                }

                public void fail() {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Debug.log("SERVER: REQUEST FAILED!!!!");
                            Index.instance.removePleaseWait();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Debug.log(e);
        }

    }

}
