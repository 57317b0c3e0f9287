// Stand-in (stubs/) for an add-on that SdkBootstrap loads by name: it logs what it is asked.
package com.support.firebase;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.util.Map;

public class Config extends RemoteConfig {

    public Map<String, Object> defaults;

    @Override
    public void create(Context context, Map<String, Object> defaults) {
        SdkLog.log("firebase#create " + defaults);
        this.defaults = defaults;
    }
}
