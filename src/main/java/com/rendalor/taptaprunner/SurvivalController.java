/*
 * Runs a daily survival mode keyed by the local calendar day, which comes from wall-clock seconds
 * shifted by the default time zone. That day selects one of 400 precomputed seed sets, and
 * set_seeds_level turns it into a difficulty and four seeds per level. When the day changes,
 * check_day stores it and reset clears best progress under key 1000, refills lives and reseeds.
 * Best level and tile go to a score server with the friend list, and the reply updates friends'
 * and own progress; a second request pair posts and fetches per-level totals. prepare must run
 * before any seeding, since seeding reads seeds_days.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;
import java.util.TimeZone;

public class SurvivalController {
    /**
     * Seconds from now until local day+1 begins, recomputed by check_time and formatted by
     * get_time_text.
     */
    public static double time_left;

    /**
     * Starts a fresh day: best level and tile under key 1000 drop to 0 and friends are zeroed.
     * fb_last_pushed_progress is cleared before the forced push so the zero result is sent. Level
     * seeds are rebuilt from the current day, so day must already be updated.
     */
    static public void reset() {
        Vars.bestLevel(1000, 0);
        Vars.bestLevelTile(1000, 0);

        // Math.max keeps extra lives, for example from video_watched: if SURVIVAL_LIVES were 5, 2
        // lives become 5 but 8 lives stay 8.
        lives = Math.max(lives, Consts.SURVIVAL_LIVES);

        fb_last_pushed_progress = 0.0f;
        fbResetFriends();
        fbPush(true);
        // -1 lets the next totalPush send even level 0, because -1 >= 0 is false.
        tatalLastPushedLevel = -1;
        totalValues = new IntArray();
        
        set_seeds_level();
        check_time();

        somethingWasChanged();
    }

    static public void somethingWasChanged() {
        MenuSurvival.need_check = true;
    }

    /**
     * Index of the current local day counted from the epoch.
     */
    static public int currD() {
        return s2D(currS());
    }

    /**
     * Returns false if the stored day is still current. Otherwise it stores the new day, clamped
     * to 0, runs reset and returns true.
     */
    static public boolean check_day() {
        Debug.log("SurvivalController :: check_day day = " + day);
        int curr_day = currD();
        if(day == curr_day) {
            return false;
        }

        TimeZone tz = TimeZone.getDefault();
        Debug.log("TimeZone offset: " + tz.getOffset(System.currentTimeMillis()));
        Debug.log("Current time: " + System.currentTimeMillis());
        
        day = curr_day;
        // A clock before the epoch gives a negative floored day.
        if(day < 0) {
            day = 0;
        }

        Debug.log("SurvivalController :: check_day curr_day = " + curr_day);

        reset();

        return true;
    }

    static public void video_watched() {
        Debug.log("Survival: Video Watched");
        AudioController.playSound("fb_friend_beaten");
        // Adds a full set on top of the current lives, unlike reset, which only raises lives to
        // the minimum.
        SurvivalController.lives += Consts.SURVIVAL_LIVES;
        SurvivalController.somethingWasChanged();
        Saves.push();
    }

    /**
     * Spends a life and saves when one is left. At zero it queues the get-more-lives popup and
     * returns false, so lives do not go below zero.
     */
    static public boolean use_life() {
        if(SurvivalController.lives > 0) {
            SurvivalController.lives--;
            Saves.push();
            return true;
        } else {
            Vars.index.addPopupToNext(new PopUp_GetMoreLives());
        }
        return false;
    }

    /**
     * Example: day 2 ends at d2S(3) = 259200 s; if currS is 216000, time_left is 43200 (12 hours).
     */
    static public boolean check_time() {
        time_left = d2S(day+1) - currS();
        // A negative value means the stored day is over; check_day then runs reset, which calls
        // check_time again with the new day.
        if(time_left < 0.0d) {
            check_day();
            return true;
        }
        return false;
    }

    static public float timer_update_counter = 0.0f;
    /**
     * Throttles check_time to every tenth call: after a check the counter is 10, calls bring it to
     * 1, and the tenth call reaches 0 and checks again. Starting from 0, the first call checks at
     * once.
     */
    static public void update_time() {
        timer_update_counter--;
        if(timer_update_counter > 0.0f) {
            return;
        }

        timer_update_counter = 10.0f;
        check_time();
    }

    /**
     * Builds H:MM:SS with unpadded hours: time_left 3725.9 truncates to 3725, giving 1 h, 2 min, 5
     * s, so the text is "1:02:05".
     */
    static public Pair<String, Integer> get_time_text() {
        int table_time = (int)time_left;
        int table_hours = table_time / 3600;
        table_time -= table_hours*3600;
        int table_minutes = table_time / 60;
        table_time -= table_minutes*60;
        int table_seconds = table_time;

        String txt = table_hours + ":";
        txt += (((table_minutes >= 10) ? "" : "0")) + table_minutes + ":";
        txt += (((table_seconds >= 10) ? "" : "0") + table_seconds);
        // white while more than an hour is left, blue in the last hour
        int col = (time_left > 3600.0f) ? -1 : -16776961;
        return new Pair<String, Integer>(txt, col);
    }

    /**
     * A new day has already pushed zero progress inside reset, so the forced push runs only when
     * the day is unchanged. Totals are fetched in both cases.
     */
    static public void load_progress() {
        boolean new_day = check_day();
        if(!new_day) {
            SurvivalController.fbPush(true);
        }
        totalGet();
    }

    /**
     * Pushes only if progress beat the last push. petId cycles 1001, 1002, 1003, then back to
     * 1001.
     */
    static public void onLevelFail() {
        fbPush();
        petId++;
        if(petId > 1003) {
            petId = 1001;
        }
    }

    static public void onGameStart() {
        SurvivalController.totalPush();
    }

    /**
     * Posts totals, then grants SURVIVAL_REWARDS[index]. An empty name or a value below 1 returns
     * early, with no reward and no dropSurvAch. Any other name still reaches dropSurvAch, but only
     * "snail" and "skip" add boosters.
     */
    static public void newLevelUnlocked(int index) {
        totalPush();

        NameValue reward = Consts.SURVIVAL_REWARDS[index];
        if(reward.name.equals("")) {
            return;
        }

        if(reward.value < 1) {
            return;
        }

        if(reward.name.equals("snail")) {
            BoostersController.addSnail(reward.value, false, false);
        }

        if(reward.name.equals("skip")) {
            BoostersController.addSkipLevel(reward.value);
        }

        Vars.game.gui.dropSurvAch(index);
    }



    static public int lives;
    static public int day = 0;
    static public int petId = 1001;

    /**
     * Per-level seed quadruples for the current day; diff_level holds the matching difficulty at
     * the same index. Both are final and are refilled in place.
     */
    static public final ArrayList<long[]> seeds_level = new ArrayList<long[]>();
    static final public IntArray diff_level = new IntArray();
    static public ArrayList<long[]> seeds_days;

    /**
     * The fixed starting seeds make the 400 day seed sets the same on every run, so everyone gets
     * the same levels on a given day.
     */
    static public void prepare() {
        seeds_days = new ArrayList<long[]>(400);
        PseudoRandom.writeSeeds(new long[]{325416211L, 711259123L, 456322264L, 582710340L});

        long[] seeds;

        for(int day = 0; day < 400; day++) {
            seeds = new long[]{PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint()};
            seeds_days.add(seeds);
        }
    }

    static public void set_seeds_level() {
        seeds_level.clear();
        diff_level.clear();

        // Days wrap after 400 sets: day 401 uses set 401 % 400 = 1.
        PseudoRandom.writeSeeds(seeds_days.get(day%seeds_days.size()));

        // Each level draws its difficulty first and then four seeds. Reordering these draws would
        // shift every later value for the day.
        for(int i = 0; i < Consts.TOTAL_LEVELS(1000); i++) {
            diff_level.add((int)PseudoRandom.getint(
                Consts.SURVIVAL_LEVEL_DIFF_RANGES[i].min,
                Consts.SURVIVAL_LEVEL_DIFF_RANGES[i].max
            ));

            long[] seeds = new long[]{PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint()};

            // Stored in the order 3, 2, 0, 1 of the drawn values.
            seeds_level.add(new long[]{
                seeds[3],
                seeds[2],
                seeds[0],
                seeds[1]
            });
        }
    }

    /**
     * An index at or past the level count gets four draws from the generator's current state, so
     * those seeds are not tied to the day. If the table is not full yet, it is rebuilt first.
     */
    static public long[] getSeedsFor(int idx) {
        if(idx >= Consts.TOTAL_LEVELS(1000)) {
            return new long[]{PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint()};
        } else if(seeds_level.size() < Consts.TOTAL_LEVELS(1000)) {
            set_seeds_level();
            check_day();
        }

        return seeds_level.get(idx);
    }

// FRIENDS

    static public float fb_last_pushed_progress = 0.0f;

    /**
     * Sets every friend in friendsList to level 0, tile 0.
     */
    static public void fbResetFriends() {
        for(int idx = 0; idx < FacebookController.friendsList.size(); idx++) {
            SurvivalController.fbSetFriendProgress(FacebookController.friendsList.get(idx).id, 0, 0);
        }
    }

    /**
     * Does nothing until FacebookController.readReady; the tile is capped at
     * SURVIVAL_LEVEL_LENGTH.
     */
    static public void fbSetFriendProgress(String id, int level, int tile) {
        if(!FacebookController.readReady()) {
            return;
        }
        FacebookController.friends.get(id).setLevel(1000, level);
        FacebookController.friends.get(id).setLevelTile(1000, Math.min(tile, Consts.SURVIVAL_LEVEL_LENGTH));
    }

    static public void fbPush() {
        fbPush(false);
    }
    /**
     * With not_new_top true the push is forced; with false it is sent only when best progress
     * exceeds the last successful push. The body carries own id, day, best level and tile, plus
     * one friends_id[] per friend, skipping self and empty ids. The reply is a comma-separated
     * list of records, and each record goes to fbPushDataToPlayer.
     */
    static public void fbPush(final boolean not_new_top) {
        if(!FacebookController.readReady()) {
            return;
        }

        Debug.log("#SURVIVAL CONTROLLER: FB PUSH");

        if(!not_new_top && fb_last_pushed_progress >= lt2Progress(Vars.bestLevel(1000), Vars.bestLevelTile(1000))) {
            return;
        }

        final String my_id = FacebookController.playerID();
        String postString = "fb_id=" + my_id + "&day=" + day + "&level= " + Vars.bestLevel(1000) + "&tile=" + Vars.bestLevelTile(1000);
        FacebookPlayer p;
        for(int i = 0; i < FacebookController.friendsList.size(); i++) {
            p = FacebookController.friendsList.get(i);

            if(p.id.equals(my_id) || p.id.equals("")) {
                continue;
            }
            postString = postString + "&friends_id[]=" + p.id;
        }

        Server.simpleRequest(
            "POST",
            "http://scores.example/taptapdash/fb/push_n_get_friends_1000.php",
            postString,
            new Server.ResponseListener() {
                @Override
                public void updateResponse(String responseStr) {
                    String[] datas;
                    // On a failed request fb_last_pushed_progress stays unchanged, so the next
                    // unforced push tries again.
                    if(responseStr == null) {
                        Debug.log("#SURVIVAL CONTROLLER: FB PUSHED ERROR");
                    } else {
                        datas = responseStr.replace(" ", "").split(",");
                        for(int i = 0; i != datas.length; i++) {
                            fbPushDataToPlayer(datas[i], my_id);
                        }

                        // Recorded after the records are applied, which may have raised own best
                        // from server data.
                        fb_last_pushed_progress = lt2Progress(Vars.bestLevel(1000), Vars.bestLevelTile(1000));
                        SurvivalController.somethingWasChanged();
                    }
                }
            }
        );
    }

    static public void fbPushDataToPlayer(String playerData) {
        fbPushDataToPlayer(playerData, "");
    }
    /**
     * A record is colon-separated: an id followed by two day:level:tile triples. Example:
     * "abcd:5:3:120:4:9:40" with day 5 applies level 3, tile 120 and skips the day-4 triple.
     * Records with fewer than 7 fields or an id of 3 characters or less are ignored. A non-numeric
     * field makes string2int return null, which skips that triple.
     */
    static public void fbPushDataToPlayer(String playerData, String my_id) {
        String[] fields = playerData.split(":");

        if(fields.length < 7) {
            Debug.log("#SURVIVAL CONTROLLER: FB fbPushDataToPlayer - ERROR data count");
            return;
        }
        String id = fields[0];

        if(id.length() <= 3) {
            Debug.log("#SURVIVAL CONTROLLER: FB fbPushDataToPlayer - ERROR id is too short");
            return;
        }
        DayLevelTile[] dayLevelTiles = new DayLevelTile[]{
                new DayLevelTile(
                        string2int(fields[1]), string2int(fields[2]), string2int(fields[3])
                ),
                new DayLevelTile(
                        string2int(fields[4]), string2int(fields[5]), string2int(fields[6])
                )
        };

        for(int i = 0; i < dayLevelTiles.length; i++) {
            if(dayLevelTiles[i].day == null || dayLevelTiles[i].level == null || dayLevelTiles[i].tile == null) {
                continue;
            }

            if(dayLevelTiles[i].day != day) {
                continue;
            }

            // Own progress from the server only ever raises the local best and never lowers it.
            if(my_id.equals(id)) {
                if(
                        lt2Progress(dayLevelTiles[i].level, dayLevelTiles[i].tile) >
                                lt2Progress(Vars.bestLevel(1000), Vars.bestLevelTile(1000))
                        ) {
                    Vars.bestLevel.put(1000, dayLevelTiles[i].level);
                    Vars.bestLevelTile.put(1000, dayLevelTiles[i].tile);
                }
            } else {
                fbSetFriendProgress(id, dayLevelTiles[i].level, dayLevelTiles[i].tile);
            }
        }
    }

//  TOTAL SCORE FROM ALL PLAYERS
    static public int tatalLastPushedLevel = -1;
    static public IntArray totalValues = new IntArray();

    /**
     * Posts day and best level only when that level is above the last one sent. Any reply, even
     * null, marks the level as sent.
     */
    static public void totalPush() {
        final int level_pushed = Vars.bestLevel(1000);

        if(tatalLastPushedLevel >= level_pushed) {
            return;
        }
        String postString = "day=" + day + "&level=" + level_pushed;

        Debug.log("#SURVIVAL CONTROLLER: TOTAL PUSHED postString = " + postString);
        Server.simpleRequest(
            "POST",
            "http://scores.example/taptapdash/fb/push_total_1000.php",
            postString,
            new Server.ResponseListener() {
                @Override
                public void updateResponse(String responseStr) {
                    Debug.log("#SURVIVAL CONTROLLER: TOTAL PUSHED responseStr = <" + responseStr + ">");
                    tatalLastPushedLevel = level_pushed;
                }
            }
        );
    }

    /**
     * The reply is a list of colon-separated integers, and parsing stops at the first non-number.
     * The backward pass makes each entry the maximum of itself and all later ones: [3,7,2,5]
     * becomes [3,7,5,5], then [3,7,5,5], then [7,7,5,5].
     */
    static public void totalGet() {
        String postString = "day="+day;

        Debug.log("#SURVIVAL CONTROLLER: TOTAL GET postString = " + postString);
        Server.simpleRequest(
            "POST",
            "http://scores.example/taptapdash/fb/get_total_1000.php",
            postString,
            new Server.ResponseListener() {
                @Override
                public void updateResponse(String responseStr) {
                    Debug.log("#SURVIVAL CONTROLLER: TOTAL GET responseStr = <" + responseStr + ">");
                    if(responseStr == null) {
                        return;
                    }
                    // Cleared only after a non-null reply, so a failed request keeps the old
                    // totals.
                    totalValues.clear();

                    String[] data = responseStr.replace(" ", "").split(":");
                    Integer value;
                    int i;
                    for(i = 0; i < data.length; i++) {
                        value = string2int(data[i]);
                        if(value == null) {
                            break;
                        }
                        totalValues.add(value);
                    }

                    int count = totalValues.size;
                    if(count > 1) {
                        for(i = count-1; i > 0; i--) {
                            totalValues.set(i-1, Math.max(totalValues.get(i-1), totalValues.get(i)));
                        }
                    }

                    SurvivalController.somethingWasChanged();
                }
            }
        );
    }

    /**
     * Levels past the fetched data report 0.
     */
    static public int totalGetForLevel(int idx) {
        if(idx < totalValues.size) {
            return totalValues.get(idx);
        }
        return 0;
    }

    /**
     * Returns null for any string Integer.parseInt rejects, including null.
     */
    static public Integer string2int(String value) {
        try {
            return Integer.parseInt(value);
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Local seconds since the epoch: UTC millis plus the zone offset in effect at that instant,
     * integer-divided to whole seconds.
     */
    static public double currS() {
        long millis = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        return (millis + tz.getOffset(millis)) / 1000L;
    }

    /**
     * Example: 216000 s is 3600 min, 60 h and 2.5 days, which floors to day 2.
     */
    static public int s2D(double s) {
        return (int)Math.floor(Math.floor(Math.floor(s / 60.0d) / 60.0d) / 24.0d);
    }

    static public Double d2S(int day) {
        return (double)(day) * 24 * 60 * 60;
    }

    /**
     * Puts level and tile in one comparable number: level 3, tile 250 gives 3.025. Any tile below
     * 10000 ranks under the next level.
     */
    static public float lt2Progress(int level, int tile) {
        return level + tile * 0.0001f;
    }
}
