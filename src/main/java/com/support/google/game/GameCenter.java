/*
 * Game-services contract: sign-in, achievement and score reporting by alias, and the screens that
 * show them, with results given through Callback. Interactive sign-in answers through an activity
 * result, so callers attach an Activity and forward its onActivityResult here.
 */
package com.support.google.game;

import android.app.Activity;
import android.content.Intent;

public interface GameCenter {

    void attachActivity(Activity activity);

    void attachActivityView(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signIn(Callback callback);

    void startSignIn(Callback callback);

    boolean isSignedIn();

    boolean isPlayServicesAvailable();

    void signOut(Callback callback);

    void reportAchievement(String alias, int step, Callback callback);

    void showAchievements();

    void submitScore(String alias, long score, Callback callback);

    void showLeaderboards(String... leaderboardAlias);

    interface Callback {
        void onSuccess();

        void onFails();
    }
}
