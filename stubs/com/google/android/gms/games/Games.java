// Stand-in for Google Play services (stubs/).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

// Keeps one client of each kind an account, so that what was sent for the account can be read back.
public class Games {

    private static final Map<String, AchievementsClient> achievements = new HashMap<>();
    private static final Map<String, LeaderboardsClient> leaderboards = new HashMap<>();
    private static final Map<String, GamesClient> games = new HashMap<>();

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        // The activity argument is ignored here.
        return achievements.computeIfAbsent(account.email, name -> new AchievementsClient());
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return leaderboards.computeIfAbsent(account.email, name -> new LeaderboardsClient());
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return games.computeIfAbsent(account.email, name -> new GamesClient());
    }
}
