/*
 * Fetches an extra text from the configured server on a background thread and reports the outcome
 * on the main thread. The URL is the settings server plus SdkEnv's platform and app id, so
 * AppSettings and SdkEnv must be set up first. A body that differs from the cached one is written
 * to the cache and reported as success. A body equal to the cache is reported as untouched. Any
 * error reports the last cached body, or null if there is none.
 */
package com.support.google;

import android.os.Handler;
import android.os.Looper;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServerExtraManager {

    public interface ExtraListener {
        void onSuccess(String value);

        void onUntouched(String value);

        void onFailure(String value);
    }

    private static final ServerExtraManager instance = new ServerExtraManager();

    public static ServerExtraManager getInstance() {
        return instance;
    }

    public void fetch(final ExtraListener listener) {
        final String url = AppSettings.getInstance().server + "/" + SdkEnv.getPlatform() + "/" + SdkEnv.getAppId();
        final File cache = new File(SdkEnv.getCacheDir(), "server_extra");
        // Listeners are always called through this main-thread handler, never on the worker
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Read before the request so a failure can still hand back the last good body.
            final String last = read(cache);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // getInputStream throws for HTTP status 400 and above, so error responses such as
                // 404 or 500 go to the failure branch.
                try (InputStream in = connection.getInputStream()) {
                    final String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    if (body.equals(last)) {
                        main.post(() -> listener.onUntouched(body));
                    } else {
                        // Only a changed successful body is written, so the cache always holds the
                        // last success.
                        Files.write(cache.toPath(), body.getBytes(StandardCharsets.UTF_8));
                        main.post(() -> listener.onSuccess(body));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                SdkLog.log("extra#fetch fails " + url + " : " + e);
                main.post(() -> listener.onFailure(last));
            }
        }).start();
    }

    /**
     * A missing or unreadable cache gives null; body.equals(null) is false, so the first
     * successful fetch always counts as a success.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
