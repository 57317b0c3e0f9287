/*
 * Shows the call order a game uses. The SDK starts in onCreate, then the activity takes the
 * GameCenter from the registry and tries a quiet sign-in; only if that fails does it open the
 * sign-in screen. Once signed in, it submits a score and reports an achievement and logs each
 * outcome. onActivityResult forwards to the GameCenter, because the sign-in screen answers there.
 */
package com.support.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.support.google.SdkBootstrap;
import com.support.google.game.GameCenter;
import com.support.google.service.ServiceRegistry;

// The example: what a game does with the SDK. It is no part of the library; ExampleActivityTest starts it.
public class ExampleActivity extends Activity {

    private GameCenter gameCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkBootstrap.init(this, extra -> Log.i("Example", "server extra: " + extra));
        // Taken after SdkBootstrap.init, since ServiceRegistry gives null until its own init has
        // run.
        gameCenter = ServiceRegistry.getInstance().getGameCenter();
        final GameCenter.Callback sent = callback(() -> Log.i("Example", "sent"), () -> Log.i("Example", "not sent"));
        final GameCenter.Callback play = callback(() -> {
            gameCenter.submitScore("high_score", 4200, sent);
            gameCenter.reportAchievement("first_win", 1, sent);
        }, () -> Log.i("Example", "sign-in failed"));
        // A successful quiet sign-in runs play directly; a failed one opens the sign-in screen,
        // whose result reaches play through onActivityResult.
        gameCenter.signIn(callback(play::onSuccess, () -> gameCenter.startSignIn(play)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameCenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapts two Runnables to the Callback interface so each outcome can be a lambda.
     */
    private static GameCenter.Callback callback(final Runnable success, final Runnable fails) {
        return new GameCenter.Callback() {
            @Override
            public void onSuccess() {
                success.run();
            }

            @Override
            public void onFails() {
                fails.run();
            }
        };
    }
}
