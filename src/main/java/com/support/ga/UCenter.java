/*
 * Connects the game to Google Play Games sign-in, achievements and leaderboards behind the
 * GameCenter interface. An attach method must run first to store the activity in a weak reference.
 * Every other method reads that reference, and it turns up null once the activity is collected.
 * Sign-in succeeds from a cached account, from a silent sign-in, or from the interactive intent
 * whose result comes back through onActivityResult. Each path ends in onSignInSuccess, which sets
 * signedIn and builds the achievement and leaderboard clients. The reporting and display methods
 * need both signedIn and those clients, and they resolve aliases to ids through the AppSettings
 * game config.
 */
package com.support.ga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.support.google.AppSettings;
import com.support.google.game.GameCenter;

import java.lang.ref.WeakReference;

public class UCenter implements GameCenter {

    /**
     * Request codes for startActivityForResult. Only RC_SIGN_IN is checked in onActivityResult, so
     * results from the achievement and leaderboard screens are not handled in this class.
     */
    private static final int RC_SIGN_IN = 327;
    private static final int RC_ACHIEVEMENT_UI = 328;
    private static final int RC_SHOW_LEADERBOARDS = 329;

    /**
     * Set only by onSignInSuccess while an activity is alive, so these can stay null even when
     * signedIn is true; every user of them checks both.
     */
    private AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;

    /**
     * Holds the callback of the last startSignIn call, which is answered when the sign-in intent
     * result comes back through onActivityResult.
     */
    private Callback pendingCallback;

    /**
     * Weak, so this object does not keep a finished activity alive; methods that need the activity
     * fail or do nothing when get() returns null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by onSignInSuccess and cleared only by a successful signOut.
     */
    private boolean signedIn;

    @Override
    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Restores an earlier session with no callback when the cached account already holds the
        // games scopes; otherwise sign-in waits for signIn or startSignIn.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) onSignInSuccess(null, account);
    }

    @Override
    public void attachActivityView(Activity activity) {
        // Only refreshes the popup view for the cached account. Unlike attachActivity, it neither
        // restores signedIn nor builds the clients.
        activityRef = new WeakReference<>(activity);
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                GamesClient client = Games.getGamesClient(activity, account);
                client.setViewForPopups(activity.getWindow().getDecorView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here, or startSignIn never reports back.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                onSignInSuccess(pendingCallback, result.getSignInAccount());
            } else {
                // A failed interactive sign-in shows the status message, or the status code name
                // when the message is empty; tapping OK asks the status to start its resolution.
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = GoogleSignInStatusCodes.getStatusCodeString(result.getStatus().getStatusCode());
                }
                final Activity activity = activityRef.get();
                if (activity != null) {
                    new AlertDialog.Builder(activity).setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        result.getStatus().startResolutionForResult(activity, 12345);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                }
                // The callback fails right away, without waiting for the dialog to be dismissed.
                if (pendingCallback != null) pendingCallback.onFails();
            }
        }
    }

    private void onSignInSuccess(Callback callback, GoogleSignInAccount account) {
        // Set before the activity check, so a sign-in that finishes after the activity is gone
        // reports success with null clients, and later calls still fail on their client checks.
        signedIn = true;
        Activity activity = activityRef.get();
        if (activity != null) {
            achievementsClient = Games.getAchievementsClient(activity, account);
            leaderboardsClient = Games.getLeaderboardsClient(activity, account);
            // Forces a reload of leaderboard metadata; the returned task is not observed.
            leaderboardsClient.loadLeaderboardMetadata(true);
            GamesClient client = Games.getGamesClient(activity, account);
            // Games popups are attached to this activity's decor view.
            client.setViewForPopups(activity.getWindow().getDecorView());
        }
        if (callback != null) callback.onSuccess();
    }

    public void onStart() {}

    public void onStop() {}

    @Override
    public void signIn(final Callback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {
            GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            // The paths are tried in order: a cached account with the games scopes succeeds
            // synchronously, otherwise a silent sign-in is tried. No interactive screen is ever
            // shown from this method.
            if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
                onSignInSuccess(callback, account);
            } else {
                GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
                // The listener is scoped to the activity, so it is dropped if the activity stops
                // before the task completes.
                signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            onSignInSuccess(callback, task.getResult());
                        } else {
                            if (callback != null) callback.onFails();
                        }
                    }
                });
            }
        } else callback.onFails();
    }

    @Override
    public void startSignIn(Callback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // The outcome arrives later in onActivityResult under RC_SIGN_IN, which reads
            // pendingCallback; storing the callback just after launching is enough because that
            // result is delivered asynchronously.
            launchSignInIntent(activity);
            pendingCallback = callback;
        } else callback.onFails();
    }

    private void launchSignInIntent(Activity activity) {
        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public boolean isPlayServicesAvailable() {
        Activity activity = activityRef.get();
        // True only when an activity is attached and Play services report SUCCESS; any other
        // status gives false.
        return activity != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                == ConnectionResult.SUCCESS;
    }

    @Override
    public void signOut(final Callback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // signedIn is cleared only when sign-out succeeds. The clients are kept, but
            // isSignedIn gates their use.
            signInClient.signOut().addOnCompleteListener(activity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                signedIn = false;
                                callback.onSuccess();
                            } else callback.onFails();
                        }
                    });
        } else callback.onFails();
    }

    @Override
    public void reportAchievement(String alias, int step, final Callback callback) {
        // Both the flag and the client are checked because signedIn can be true while the clients
        // are null.
        if (isSignedIn() && achievementsClient != null) {
            // The alias is looked up in the configured achievements; an unknown alias falls
            // through to onFails.
            AppSettings.GameConfig.Entry entry = AppSettings.getInstance().gameConfig.achievements.get(alias);
            if (entry != null) {
                // Incremental entries advance by step, so a step of 3 adds three steps. Other
                // entries are unlocked, and step is ignored.
                if (entry.incremental) {
                    achievementsClient.incrementImmediate(entry.id, step).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                callback.onSuccess();
                            } else callback.onFails();
                        }
                    });
                } else {
                    achievementsClient.unlockImmediate(entry.id).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                callback.onSuccess();
                            } else callback.onFails();
                        }
                    });
                }
                // Returning here keeps the synchronous onFails below from firing in addition to
                // the asynchronous result.
                return;
            }
        }
        callback.onFails();
    }

    @Override
    public void showAchievements() {
        // Does nothing when not signed in, when there is no activity or client, or when the intent
        // task fails; no callback reports these cases.
        if (isSignedIn()) {
            final Activity activity = activityRef.get();
            if (activity != null && achievementsClient != null) {
                achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
            }
        }
    }

    @Override
    public void submitScore(String alias, long score, final Callback callback) {
        if (isSignedIn() && leaderboardsClient != null) {
            // An unknown alias or a signed-out state fails synchronously through the shared
            // onFails at the end.
            String leaderboardId = AppSettings.getInstance().gameConfig.leaderboards.get(alias);
            if (leaderboardId != null) {
                leaderboardsClient.submitScoreImmediate(leaderboardId, score).addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                    @Override
                    public void onComplete(@NonNull Task<ScoreSubmissionData> task) {
                        if (task.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            // Guarded so that a failed task without an exception still reaches
                            // onFails.
                            try {
                                task.getException().printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.onFails();
                        }
                    }
                });
                return;
            }
        }
        callback.onFails();
    }

    @Override
    public void showLeaderboards(final String... leaderboardAlias) {
        if (isSignedIn()) {
            final Activity activity = activityRef.get();
            if (activity != null && leaderboardsClient != null) {
                Task<Intent> leaderboardTask;
                // With no alias, the all-leaderboards screen opens. Otherwise only the first alias
                // is used, and an unknown one returns silently.
                if (leaderboardAlias.length == 0) {
                    leaderboardTask = leaderboardsClient.getAllLeaderboardsIntent();
                } else {
                    String leaderboardId = AppSettings.getInstance().gameConfig.leaderboards.get(leaderboardAlias[0]);
                    if (leaderboardId == null) return;
                    leaderboardTask = leaderboardsClient.getLeaderboardIntent(leaderboardId);
                }
                leaderboardTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_SHOW_LEADERBOARDS);
                    }
                });
            }
        }
    }
}
