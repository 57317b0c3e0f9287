// Stand-in (stubs/) for an add-on that SdkBootstrap loads by name: it logs what it is asked.
package com.support.adirect;

import android.content.Context;

import com.android.common.SdkLog;

public class Init {

    public static void init(Context context) {
        SdkLog.log("adirect#init");
    }
}
