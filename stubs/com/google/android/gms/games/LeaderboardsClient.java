// Stand-in for Play Games' LeaderboardsClient (not served as a jar): the best score per leaderboard is kept in memory; the leaderboards screen's Intent lists them.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** Action of the leaderboards screen; no activity handles it. */
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    /** Bundle extra of that Intent: leaderboard id to the player's best score (long). */
    public static final String EXTRA_SCORES = "scores";

    private static final Map<String, Long> bestScores = new HashMap<>();

    LeaderboardsClient() {
    }

    /** A leaderboard keeps the higher of the old and new score. */
    public void submitScore(String leaderboardId, long score) {
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Bundle scores = new Bundle();
        synchronized (bestScores) {
            for (Map.Entry<String, Long> e : bestScores.entrySet()) {
                scores.putLong(e.getKey(), e.getValue());
            }
        }
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_SCORES, scores));
    }
}
