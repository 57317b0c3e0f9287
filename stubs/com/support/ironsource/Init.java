// Stand-in (stubs/) for an add-on that SdkBootstrap loads by name: it logs what it is asked.
package com.support.ironsource;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkLog;

public class Init {

    public static boolean paused;

    // A module that needs an activity: false until it is given one.
    public static boolean init(Context context) {
        SdkLog.log("ironsource#init " + context.getClass().getSimpleName());
        return context instanceof Activity;
    }

    public static boolean support() {
        return true;
    }

    public static void onPause(Activity activity) {
        SdkLog.log("ironsource#onPause");
        paused = true;
    }

    public static void onResume(Activity activity) {
        SdkLog.log("ironsource#onResume");
        paused = false;
    }
}
