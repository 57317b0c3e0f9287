/*
 * Base for a remote-config backend, started with a context and default values.
 */
package com.support.google;

import android.content.Context;

import java.util.Map;

public abstract class RemoteConfig {
    public abstract void create(Context context, Map<String, Object> defaults);
}
