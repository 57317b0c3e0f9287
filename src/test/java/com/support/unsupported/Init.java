/*
 * Its empty init and support() returning false make start-up record this module as state 2 in
 * AppSettings.moduleStates.
 */
package com.support.unsupported;

import android.content.Context;

// A module for the tests that starts but is not supported on this device.
public class Init {

    public static void init(Context context) {
    }

    public static boolean support() {
        return false;
    }
}
