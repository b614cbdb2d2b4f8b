/*
 * Keeps the Facebook session and the friend data in static state shared by every caller. Login
 * asks for read permissions, and on success getPlayers fires two Graph requests: one for the
 * player and one for the friend list. Both are answered on the render thread through
 * simpleRequest. Friend results fill friends and friendsList, trigger server pushes or fetches for
 * each world key, and feed the new-friend snail reward. After start, updateFrame must be called
 * each frame so the countdown can reach startDone. logOut ends the session and clears the cached
 * players and matching local image files.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphResult;
import de.tomgrill.gdxfacebook.core.GDXFacebookLoginResult;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class FacebookController {
    /**
     * Null until prepare runs; checkPermissions tolerates null, but playerID, logOut and the
     * request methods dereference it directly.
     */
    public static GDXFacebook facebook;
    /**
     * Login asks for every entry and the success handler compares each against the granted set,
     * but readReady only tests the first.
     */
    public static final String[] readPerms = {"public_profile", "user_friends"};

    /**
     * Taken from the "me" response when it carries a gender field, otherwise reset to male on each
     * such response.
     */
    public static String playerGender = "male";

    /**
     * Milliseconds left before startDone; updateFrame subtracts 16 per call, so 2000 lasts 125
     * calls.
     */
    public static int doneCounter = 0;

    public static final JsonReader jsonReader = new JsonReader();
    /**
     * Keyed by Facebook id and holds the player's own entry from "me" as well as friends, so
     * repeated fetches update existing objects in place.
     */
    public static final HashMap<String, FacebookPlayer> friends = new HashMap<>();
    /**
     * Friends only, in first-seen order; the player's entry goes into friends but never into this
     * list.
     */
    public static ArrayList<FacebookPlayer> friendsList = new ArrayList<>();

    /**
     * Set true by resetData and by both friend-list outcomes in getPlayers; this class never
     * clears it.
     */
    public static boolean waitsForSave = false;
    /**
     * Lets the connect-done popup in startDone appear only on the first successful start.
     */
    public static boolean wasConnected = false;

    /**
     * Counts non-forced update calls; forced updates and startDone reset it to zero.
     */
    public static int updatesCounter = 0;

    /**
     * Set by a forced update; the callbacks in simpleRequest clear it for any request, so the
     * first of the two getPlayers answers drops it.
     */
    public static boolean waitingForResponse = false;

    /**
     * Installs the Facebook system with the app config; it must run before any other method here
     * touches facebook.
     */
    public static void prepare(){

        GDXFacebookConfig config = new GDXFacebookConfig();
        config.APP_ID = "YOUR_FACEBOOK_APP_ID";

        facebook = GDXFacebookSystem.install(config);

    }

    public static void resetData(){
        friends.clear();
        friendsList.clear();
        waitsForSave = true;

        // removes the cached avatar images (p*.png)
        FileHandle[] files = Gdx.files.getFileHandle("", Files.FileType.Local).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String ext = null;
                // Accepts names starting with p whose text after the last dot is png, which also
                // matches the pnofb.png and pnofb_f.png placeholders built by
                // FacebookPlayerAvatar.
                if (name.charAt(0) == 'p'){
                    ext = name.substring(name.lastIndexOf(".") + 1, name.length());
                    return ext.equals("png");
                } else return false;
            }
        });

        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }

    }

    /**
     * Pushes the player's data for every world key before arming the countdown that leads to
     * startDone.
     */
    public static void start(){

        for (int world : Consts.TOTAL_LEVELS_KEYS) {
            Server.pushPlayer(false, false, world);
        }

        // startDone() is called from updateFrame() once the counter runs out
        readyToDone = true;
        doneCounter = 2000;
    }

    public static boolean readyToDone = false;

    public static void startDone(){
        // If permissions are missing when the countdown ends, nothing happens and the countdown is
        // not armed again.
        if (readReady()) {

            // Any open popup is closed first, then FailMap when a game is running or
            // VA_RestartScene otherwise.
            String popupToClosed = "VA_RestartScene";
            if (Vars.game != null) {
                popupToClosed = "FailMap";
            }
            ButtonsController.doAction("AnyPopUpClose");
            ButtonsController.doAction(popupToClosed);

            if (!wasConnected){
                wasConnected = true;
                if (Vars.index != null){
                    Vars.index.addPopupToNext(new PopUp_ConnectFB_Done());
                }
            }

            // Restarting the counter makes the next periodic friend fetch in update happen on its
            // third call.
            updatesCounter = 0;
            Saves.push();

            NotificationsController.instance.remoteStart();
        }
    }

    /**
     * id must not be null, because equals is called on it.
     */
    public static boolean isPlayer(String id){
        return id.equals(playerID());
    }

    /**
     * Assumes a 16 ms frame whatever the real time, so the delay before startDone depends on the
     * frame count, not the clock.
     */
    public static void updateFrame(){
        if (readyToDone){
            if (doneCounter > 0){
                doneCounter -= 16;
            } else {
                readyToDone = false;
                startDone();
            }
        }
    }

    /**
     * Non-forced calls fetch on counter values 3, 8, 13 and so on, which is once in every five
     * calls. A forced call fetches at once and restarts the cycle. Nothing happens without read
     * permission.
     */
    public static void update(boolean force){
        if (readReady()) {
            if (!force){
                ++updatesCounter;
                if (updatesCounter % 5 == 3){
                    getPlayers();
                }
            } else {
                waitingForResponse = true;
                getPlayers();
                updatesCounter = 0; 
            }
        }
    }

    public static String playerID(){
        return facebook.getUserId();
    }

    /**
     * Vars.index is dereferenced without a null check, so it must be set; every popup is removed
     * before the session ends.
     */
    public static void logOut(){
        while (Vars.index.popup != null) Vars.index.removePopUp();
        facebook.logOut();
        resetData();
    }

    /**
     * A session that already has permission just refreshes player data. Otherwise any shown popup
     * is hidden, a please-wait popup is queued and Server.banActivateApp is set before login
     * starts.
     */
    public static void logInRead(){
        if (readReady()){
            getPlayers();

        } else {
            if (Vars.index != null && Index.instance.atPopUp && Index.instance.popup != null && Index.instance.popup.shown) {
                Index.instance.popup.hide();
            }
            if (Vars.index != null) Vars.index.addPopupToNext(new PopUp_PleaseWait());

            Server.banActivateApp = true;
            loginWithReadPermissions();
        }

    }
    public static void loginWithReadPermissions() {

        Debug.log("FACEBOOK: LOGIN");
        facebook.loginWithReadPermissions(Arrays.asList(readPerms), new GDXFacebookCallback<GDXFacebookLoginResult>() {
            @Override
            public void onSuccess(GDXFacebookLoginResult result) {

                Debug.log("FACEBOOK: LOGIC SUCCESS");
                // Hands the result to the render thread, so the permission check and the requests
                // that follow start from there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        boolean all = true;

                        for (int i = 0; i < readPerms.length; i++) {
                            if (!result.grantedPermissions.contains(readPerms[i])){
                                all = false;
                                break;
                            }
                        }

                        // Both outcomes continue with getPlayers(true) and only the logged message
                        // differs, so a missing friend permission does not stop the flow.
                        if (all){
                            Debug.log("FACEBOOK: ALL PERMISSIONS");
                            getPlayers(true);

                        } else {
                            Debug.log("FACEBOOK: NOT ENOUGHT PERMISSIONS");
                            getPlayers(true);
                        }
                    }
                });


            }

            @Override
            public void onError(GDXFacebookError error) {
                Debug.log("FACEBOOK: " + error.getErrorMessage());
                // An error, a cancellation or a failure logs out on the render thread, which also
                // wipes the cached players and avatar files.
                Gdx.app.postRunnable(() -> logOut());

            }

            @Override
            public void onCancel() {
                Debug.log("FACEBOOK: CANCEL");
                Gdx.app.postRunnable(() -> logOut());
            }

            @Override
            public void onFail(Throwable t) {
                Gdx.app.postRunnable(() -> logOut());
                t.printStackTrace();
                Debug.log("FACEBOOK: FAILED");
            }

        });
    }

    public static void getPlayers(){
        getPlayers(false);
    }

    /**
     * Sends the player request and the friend request with no ordering between them, so either may
     * finish first. With makePush true each gets a failure handler. The friends result then pushes
     * the player for each world instead of fetching friends, and runs the reward check silently.
     */
    public static void getPlayers(boolean makePush){

        ArrayMap<String, String> values = new ArrayMap<String, String>();
        values.put("fields", "name");

        simpleRequest("me", values, result -> {
            Debug.log("FACEBOOK: PLAYER RESULT");
            String id = result.getString("id");
            FacebookPlayer player = null;
            if (friends.containsKey(id)){
                player = friends.get(id);
            }
            if (player == null){
                player = new FacebookPlayer();
                friends.put(id, player);
            }
            player.id = id;
            player.name = result.getString("name");

            // Gender falls back to male when the response lacks the field, replacing any earlier
            // value.
            if (result.has("gender")){
                playerGender = result.getString("gender");
            } else playerGender = "male";

        }, makePush ? () -> {
            Debug.log("FACEBOOK: PLAYER RESULT FAILED");
            logOut();
            ButtonsController.doAction("AnyPopUpClose");
        } : null);

        simpleRequest("me/friends", values, result -> {
            Debug.log("FACEBOOK: FRIENDS RESULT");

            // Walks the data array through its child and next links. An entry already in friends
            // keeps its object and is not added to friendsList again.
            JsonValue data = result.get("data");
            JsonValue current = data.child;

            String id;
            while (current != null){
                id = current.getString("id");
                FacebookPlayer player = null;
                if (friends.containsKey(id)){
                    player = friends.get(id);
                }
                if (player == null){
                    player = new FacebookPlayer();
                    friends.put(id, player);
                    friendsList.add(player);
                }
                player.id = id;
                player.name = current.getString("name");
                Debug.log(id + " : " + player.name );
                current = current.next;
            }

            waitsForSave = true;

            if (makePush){
                for (int world : Consts.TOTAL_LEVELS_KEYS) {
                    Server.pushPlayer(true, false, world);
                }
            } else {
                for (int world : Consts.TOTAL_LEVELS_KEYS) {
                    Server.getFriends(false, false, world);
                }
            }

            checkNewFriendsReward(makePush);

        }, makePush ? () -> {
            Debug.log("FACEBOOK: FRIENDS RESULT FAILED");
            // A failed friend list still pushes the player, but only for the world in Vars.world.
            waitsForSave = true;
            Server.pushPlayer(true, false, Vars.world);
        } : null);

    }

    /**
     * Builds a Graph request for nodePath with the current access token, adding values as fields
     * when non-null. The finished flag lets only the first callback act. Success parses the JSON
     * and calls result on the render thread; any other outcome posts fail there when it is given.
     */
    public static void simpleRequest(String nodePath, ArrayMap<String, String> values, SimpleResult result, Runnable fail){
        GDXFacebookGraphRequest request = null;

        if (values == null){
            request = new GDXFacebookGraphRequest()
                    .setNode(nodePath)
                    .useCurrentAccessToken();
        } else {
            request = new GDXFacebookGraphRequest()
                    .setNode(nodePath)
                    .putFields(values)
                    .useCurrentAccessToken();
        }

        facebook.newGraphRequest(request, new GDXFacebookCallback<GDXFacebookGraphResult>() {

            boolean finished = false;
            @Override
            public void onSuccess(GDXFacebookGraphResult graphResult) {
                Debug.log("Facebook request: success");
                if (finished) {
                    Debug.log("Facebook dublicate response");
                    return;
                }
                finished = true;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        JsonValue root = jsonReader.parse(graphResult.getResultAsJson());
                        result.onSuccess(root);
                    }
                });
                // Cleared right after posting, so it can drop before result.onSuccess has run.
                waitingForResponse = false;
            }

            @Override
            public void onError(GDXFacebookError error) {
                Debug.log("Facebook error:" + error.getErrorMessage());
                waitingForResponse = false;
                if (finished) {
                    Debug.log("Facebook dublicate response");
                    return;
                }
                finished = true;
                fail();
            }

            @Override
            public void onFail(Throwable t) {
                Debug.log("Facebook request failed: " + t.toString());
                waitingForResponse = false;
                if (finished) {
                    Debug.log("Facebook dublicate response");
                    return;
                }
                finished = true;

                fail();
            }

            @Override
            public void onCancel() {
                Debug.log("Facebook request: cancel");
                waitingForResponse = false;
                if (finished) {
                    Debug.log("Facebook dublicate response");
                    return;
                }
                finished = true;
                fail();
            }

            // A null fail means the caller ignores errors, and nothing is posted.
            public void fail(){
                if (fail != null) Gdx.app.postRunnable(fail);
            }
        });
    }

    public static void inviteFriends(){
        facebook.inviteFriends(Locals.getText("IF_header"), Locals.getText("IF_message"));
        Statistic.insctance.inviteFriends();
    }

    public static boolean readReady(){
        return checkPermissions(readPerms);
    }

    /**
     * Only perms[0] is tested, so a longer array passes once its first permission is granted; an
     * empty array would throw.
     */
    public static boolean checkPermissions(String[] perms){
        if (facebook != null && facebook.isLoggedIn()){
            Set<String> permissions = facebook.getPermissions();
            if (permissions == null) return false;
            return permissions.contains(perms[0]);
        } else return false;
    }

    public static void pushScore(){
        if (!publishReady()){
            return;
        }
    }

    public static boolean publishReady() {
        return false;
    }

    public static void checkNewFriendsReward(){
        checkNewFriendsReward(false);
    }

    public static ArrayList<String> newFriendsRewardDone = new ArrayList<>();
    public static ArrayList<String> newFriendsRewardWait = new ArrayList<>();

    /**
     * On the first call, with both lists empty, every current friend is marked done without a
     * reward, so only friends seen later earn snails. If friendsList is empty then, the lists stay
     * empty and the next call seeds again.
     */
    public static void checkNewFriendsReward(boolean silent){
        String fid;
        // fill data by default
        if (newFriendsRewardDone.size() + newFriendsRewardWait.size() <= 0){
            for (int i = 0; i < friendsList.size(); i++) {
                fid = friendsList.get(i).id;
                // The player's own id never counts as a friend.
                if (fid.equals(FacebookController.playerID())) continue;
                newFriendsRewardDone.add(fid);
            }
        } else {
            for (int i = 0; i < friendsList.size(); i++) {
                fid = friendsList.get(i).id;
                if (fid.equals(FacebookController.playerID())) continue;
                if (!newFriendsRewardDone.contains(fid) && !newFriendsRewardWait.contains(fid)){
                    newFriendsRewardWait.add(fid);
                }
            }
        }

        if (newFriendsRewardWait.size() > 0){

            if (Vars.index != null) {
                // While a popup is open or the call is silent, waiting ids are kept and only
                // saved, so the reward is granted on a later non-silent call.
                if (Vars.index.atPopUp || silent){
                    Saves.push();

                } else {
                    Vars.index.dropPopUp(new PopUp_InviteFriendsFB_Done());

                    Vars.forceResultBarReset = true;

                    Vars.forceMenuMapReset = true;
                    Vars.forceWorldsReset = true;

                    // Captured before the list is cleared, so each waiting friend gives one snail:
                    // three new friends add 3.
                    int summ = newFriendsRewardWait.size();

                    for (int i = 0; i < newFriendsRewardWait.size(); i++) {
                        if (!newFriendsRewardDone.contains(newFriendsRewardWait.get(i))){
                            newFriendsRewardDone.add(newFriendsRewardWait.get(i));
                        }
                    }
                    newFriendsRewardWait.clear();
                    BoostersController.addSnail(summ, false, false);
                    Statistic.insctance.friendsSnails(summ);
                }
            }
        }
    }

    /**
     * Keeps the first two of every three characters of the user id and puts a dash before the
     * fifth, ninth and each further fourth kept character. For id 123456789 the loop keeps 1, 2,
     * 4, 5, 7 and 8 and adds the dash at i=7, giving 1245-78. Returns null without permission or
     * with an empty id.
     */
    public static String getPlayerKeyFromID(){
        if (!readReady()) return null;

        String pid = playerID();
        if (pid.equals("")) return null;
        String key = "";
        int len = pid.length();

        int i = 0;

        int mod;
        for (int k = 0; k < len; k++) {
            ++i;
            mod = i % 3;
            if (mod == 1 || mod == 2){
                if (i % 6 == 1 && i > 2){
                    key += "-";
                }
                key += pid.charAt(k);
            }
        }

        return key;
    }
}
