/*
 * Tests UCenter through the GameCenter interface against in-memory Play services. setUp loads
 * settings so aliases resolve to ids, clears the static account, initializes the registry with a
 * fresh Activity and signs out. ServiceRegistry keeps one UCenter for the whole run, so this reset
 * keeps one test's sign-in from leaking into the next. call hands a new Result to an action and
 * returns what the callback recorded, or null if it never ran. Each assertion therefore also shows
 * that the callback fired before the action returned.
 */
package com.support.ga;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.support.google.AppSettings;
import com.support.google.game.GameCenter;
import com.support.google.service.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class UCenterTest {

    private Activity activity;
    private GameCenter gameCenter;

    private static class Result implements GameCenter.Callback {
        String value;

        @Override
        public void onSuccess() {
            value = "success";
        }

        @Override
        public void onFails() {
            value = "fails";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().load(activity);
        GoogleSignIn.signedInAccount = null;
        ServiceRegistry.getInstance().init(activity);
        gameCenter = ServiceRegistry.getInstance().getGameCenter();
        gameCenter.signOut(new Result());
    }

    private String call(Consumer<GameCenter.Callback> action) {
        Result result = new Result();
        action.accept(result);
        return result.value;
    }

    @Test
    public void notSignedInFailsAndFailedSignInShowsDialogThenEarlierSignInIsRestored() {
        // Robolectric installs no com.google.android.gms package, so the availability check
        // reports services missing.
        assertFalse(gameCenter.isPlayServicesAvailable());
        assertEquals("fails", call(c -> gameCenter.reportAchievement("first_win", 1, c)));
        assertEquals("fails", call(c -> gameCenter.submitScore("high_score", 1, c)));
        // With no account stored, signIn fails at once instead of opening a screen; only
        // startSignIn opens one.
        assertEquals("fails", call(gameCenter::signIn));
        Result pending = new Result();
        gameCenter.startSignIn(pending);
        // The request code is read from the started intent, so the result goes back with whatever
        // code UCenter chose.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // A cancelled result carries no account name, so the sign-in result is SIGN_IN_CANCELLED.
        // UCenter then fails the pending callback and shows that code's name in an alert dialog.
        gameCenter.onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent());
        assertEquals("fails", pending.value);
        assertEquals("SIGN_IN_CANCELLED", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(gameCenter.isSignedIn());

        GoogleSignIn.signedInAccount = new GoogleSignInAccount("earlier@player");
        // A new UCenter counts an account that is already stored as signed in as soon as an
        // Activity is attached.
        UCenter restored = new UCenter();
        restored.attachActivity(activity);
        assertTrue(restored.isSignedIn());
        assertEquals("success", call(restored::signOut));
        assertEquals("fails", call(restored::signIn));
    }

    @Test
    public void reportsAchievementsScoresAndShowsTheirScreens() {
        GoogleSignInAccount account = new GoogleSignInAccount("games@player");
        GoogleSignIn.signedInAccount = account;
        // Attached again so UCenter picks up the account set just above; setUp attached the
        // Activity while no account was stored.
        gameCenter.attachActivity(activity);
        AchievementsClient achievements = Games.getAchievementsClient(activity, account);
        // ten_wins adds 3 steps without unlocking, while first_win unlocks outright, as the
        // following checks show.
        assertEquals("success", call(c -> gameCenter.reportAchievement("ten_wins", 3, c)));
        assertEquals(Integer.valueOf(3), achievements.steps.get("ACH_TEN_WINS"));
        assertEquals("success", call(c -> gameCenter.reportAchievement("first_win", 1, c)));
        assertTrue(achievements.unlocked.contains("ACH_FIRST_WIN"));
        assertFalse(achievements.unlocked.contains("ACH_TEN_WINS"));
        // An alias with no entry in settings fails instead of sending anything.
        assertEquals("fails", call(c -> gameCenter.reportAchievement("no_such_alias", 1, c)));
        assertEquals("success", call(c -> gameCenter.submitScore("high_score", 77, c)));
        assertEquals(Long.valueOf(77), Games.getLeaderboardsClient(activity, account).bestScores.get("LB_HIGH_SCORE"));
        assertEquals("fails", call(c -> gameCenter.submitScore("no_such_alias", 1, c)));

        ShadowActivity shadow = shadowOf(activity);
        gameCenter.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadow.getNextStartedActivity().getAction());
        // With no alias, all leaderboards open; with one alias, that board opens with the id
        // settings maps it to.
        gameCenter.showLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadow.getNextStartedActivity().getAction());
        gameCenter.showLeaderboards("high_score");
        assertEquals("LB_HIGH_SCORE", shadow.getNextStartedActivity().getStringExtra("leaderboardId"));
    }
}
