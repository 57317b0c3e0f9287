/*
 * Holds static SDK state for the whole process. onCreate stores the context and platform and
 * creates the cache folder inside the app's files directory, so it must run before getKey,
 * getCacheDir or share, which read those fields. The app id is separate and stays null until
 * setAppId is called.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class SdkEnv {

    private static Context context;
    private static String platform;
    private static File cacheDir;
    private static String appId;

    public static void onCreate(Context context, String platform, String cacheDir) {
        SdkEnv.context = context;
        SdkEnv.platform = platform;
        SdkEnv.cacheDir = new File(context.getFilesDir(), cacheDir);
        SdkEnv.cacheDir.mkdirs();
    }

    public static String getKey() {
        return context.getPackageName();
    }

    public static void setAppId(String appId) {
        SdkEnv.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPlatform() {
        return platform;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // A context that is not an Activity has no task to start the chooser in, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here; SdkBootstrapTest checks this flag with the Application.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
