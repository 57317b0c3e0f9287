/*
 * Runs a local HTTP server on a free port and points the settings server at it, so
 * ServerExtraManager fetches real responses whose status and body each step chooses. setUp also
 * sets SdkEnv's platform and app id, which form the request path, and deletes the cached extra so
 * every run starts with no earlier body.
 */
package com.support.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ServerExtraManagerTest {

    private HttpServer server;
    /**
     * The server handler runs on its own thread, so these fields are volatile to make the test's
     * writes visible there and the recorded path visible back.
     */
    private volatile int status;
    private volatile String body;
    private volatile String path;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the server address is
        // built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        SdkEnv.onCreate(RuntimeEnvironment.getApplication(), "android", ".cache");
        SdkEnv.setAppId("demo-game");
        new File(SdkEnv.getCacheDir(), "server_extra").delete();
        AppSettings.getInstance().server = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void extraIsSuccessThenUntouchedAndFailureGivesLastKept() throws Exception {
        status = 500;
        body = "down";
        // Status 500 makes the connection throw, and with no cache the failure carries null.
        assertEquals("failure:null", fetch());
        status = 200;
        body = "{\"bonus\":1}";
        assertEquals("success:{\"bonus\":1}", fetch());
        assertEquals("/android/demo-game", path);
        // The same body again matches the cache, so it is untouched.
        assertEquals("untouched:{\"bonus\":1}", fetch());
        status = 404;
        // A 404 fails and hands back the body kept from the earlier success.
        assertEquals("failure:{\"bonus\":1}", fetch());
    }

    private String fetch() throws InterruptedException {
        // A one-element array lets the anonymous listener store its result.
        final String[] outcome = new String[1];
        ServerExtraManager.getInstance().fetch(new ServerExtraManager.ExtraListener() {
            @Override
            public void onSuccess(String value) {
                outcome[0] = "success:" + value;
            }

            @Override
            public void onUntouched(String value) {
                outcome[0] = "untouched:" + value;
            }

            @Override
            public void onFailure(String value) {
                outcome[0] = "failure:" + value;
            }
        });
        // The fetch posts its result to the main looper, and Robolectric runs posted work there
        // only when idled. The loop therefore sleeps and idles until a result arrives or about ten
        // seconds pass.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }
}
