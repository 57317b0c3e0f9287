// Stand-in for Google Play services (stubs/).
package com.google.android.gms.games.leaderboard;

/**
 * Empty, unlike the real class, which has getters.
 */
public class ScoreSubmissionData {
}
