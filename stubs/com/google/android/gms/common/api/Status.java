// Stand-in for Google Play services (stubs/).
package com.google.android.gms.common.api;

import android.app.Activity;

public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int getStatusCode() {
        return code;
    }

    public String getStatusMessage() {
        return null;
    }

    // No status here has a resolution, so there is nothing to start.
    public void startResolutionForResult(Activity activity, int requestCode) {
    }
}
