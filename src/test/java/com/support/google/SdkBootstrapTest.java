/*
 * Exercises SdkBootstrap in several ways: start-up from a plain Context and then from an Activity,
 * encryption that depends on the package name, the share text from settings, and the ironsource
 * pause and resume hooks. The static moduleStates map and settings instance carry over between
 * calls, so the first test clears the map and seeds its own module names.
 */
package com.support.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.support.firebase.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initFromContextThenActivitySetsModuleStatesAndRetriesWaitingModule() {
        AppSettings.moduleStates.clear();
        // Both seeded modules start at 0 and must end at 2, the unsupported-or-failed state.
        AppSettings.moduleStates.put("unsupported", 0);
        AppSettings.moduleStates.put("missing", 0);
        SdkBootstrap.init(app);
        // From a plain Context, ironsource stays at 0, waiting; the Activity init below moves it
        // to 1.
        assertEquals(Integer.valueOf(0), AppSettings.moduleStates.get("ironsource"));
        assertEquals(Integer.valueOf(2), AppSettings.moduleStates.get("unsupported"));
        assertEquals(Integer.valueOf(2), AppSettings.moduleStates.get("missing"));
        assertEquals("demo-game", AppSettings.getInstance().appId);
        // The remote-config defaults come from the remoteConfig section of settings.json.
        assertEquals("Welcome!", ((Config) SdkBootstrap.createRemoteConfig(app)).defaults.get("welcome_message"));

        // A null listener is accepted here.
        SdkBootstrap.init(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(Integer.valueOf(1), AppSettings.moduleStates.get("ironsource"));
        // A module already at 2 is not tried again.
        assertEquals(Integer.valueOf(2), AppSettings.moduleStates.get("unsupported"));
        assertNotNull(SdkBootstrap.remoteConfig);

        SdkBootstrap.setInitialized(true);
        assertTrue(SdkBootstrap.isInitialized());
    }

    @Test
    public void encryptThenDecryptGivesInputBackAndGarbageGivesNull() {
        // The wrapper changes only the package name; the differing ciphertexts below show that the
        // key depends on it.
        SdkBootstrap.init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.other.game";
            }
        });
        String otherKeyText = SdkBootstrap.encrypt("score=42");
        SdkBootstrap.init(app);
        String cipherText = SdkBootstrap.encrypt("score=42");
        assertNotEquals(otherKeyText, cipherText);
        assertNotEquals("score=42", cipherText);
        assertEquals("score=42", SdkBootstrap.decrypt(cipherText));
        // Text that is not a ciphertext gives null rather than an exception.
        assertNull(SdkBootstrap.decrypt("no cipher text"));
    }

    @Test
    public void shareSendsSettingsTextThroughChooser() {
        SdkBootstrap.init(app);
        SdkBootstrap.share();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The Application is not an Activity, so SdkEnv.share must add FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the share entry of settings.json.
        assertEquals("Play Demo Game with me!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ironsourcePauseAndResumeReachTheAddOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBootstrap.ironsourcePause(activity);
        assertTrue(com.support.ironsource.Init.paused);
        SdkBootstrap.ironsourceResume(activity);
        assertFalse(com.support.ironsource.Init.paused);
    }
}
