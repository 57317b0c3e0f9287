// Stand-in for Google Play services (stubs/).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public final Map<String, Long> bestScores = new HashMap<>();

    // There is no leaderboard metadata here to load.
    public void loadLeaderboardMetadata(boolean forceReload) {
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        // Always keeps the higher score; Play services follows each leaderboard's order, where
        // lower can be better.
        bestScores.merge(leaderboardId, score, Math::max);
        return Task.forResult(new ScoreSubmissionData());
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }
}
