/*
 * Drives ExampleActivity under Robolectric with no account stored, so the quiet sign-in fails and
 * the activity starts the sign-in screen. The test answers that screen with an account name and
 * then reads the Play Games clients for the score and achievement, under the ids that settings
 * maps the aliases to.
 */
package com.support.example;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.support.google.AppSettings;
import com.support.google.service.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

// Runs the example as a game would, and plays the sign-in screen: the test of starting the SDK from an Activity.
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void gameStartsSdkSignsInAndSendsScoreAndAchievement() {
        // The static account outlives each test and would otherwise let the quiet sign-in succeed.
        GoogleSignIn.signedInAccount = null;
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // State 1 shows the ironsource module was found supported when the SDK started from an
        // Activity.
        assertEquals(Integer.valueOf(1), AppSettings.moduleStates.get("ironsource"));

        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        // The stub sign-in reads this account name and stores it as the signed-in account, so the
        // activity's play callback then sends the score and the achievement.
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "example@player"));

        assertTrue(ServiceRegistry.getInstance().getGameCenter().isSignedIn());
        GoogleSignInAccount account = GoogleSignIn.signedInAccount;
        // Games gives back the same client for an account, so the values the activity sent can be
        // read here.
        assertEquals(Long.valueOf(4200), Games.getLeaderboardsClient(activity, account).bestScores.get("LB_HIGH_SCORE"));
        assertTrue(Games.getAchievementsClient(activity, account).unlocked.contains("ACH_FIRST_WIN"));
    }
}
