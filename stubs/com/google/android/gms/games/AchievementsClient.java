// Stand-in for Play Games' AchievementsClient (not served as a jar): unlocked achievements are kept in memory; the achievements screen's Intent lists them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

public class AchievementsClient {
    /** Action of the achievements screen; no activity handles it. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /** String array extra of that Intent: the unlocked achievement ids, sorted. */
    public static final String EXTRA_UNLOCKED = "unlocked";

    private static final Set<String> unlocked = new TreeSet<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        synchronized (unlocked) {
            unlocked.add(id);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        synchronized (unlocked) {
            intent.putExtra(EXTRA_UNLOCKED, unlocked.toArray(new String[0]));
        }
        return Tasks.forResult(intent);
    }
}
