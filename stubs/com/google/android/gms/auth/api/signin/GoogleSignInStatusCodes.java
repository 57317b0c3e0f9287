// Stand-in for Google Play services (stubs/).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {

    public static final int SIGN_IN_CANCELLED = 12501;

    public static String getStatusCodeString(int code) {
        // Names only SIGN_IN_CANCELLED here.
        return code == SIGN_IN_CANCELLED ? "SIGN_IN_CANCELLED" : "unknown status code: " + code;
    }
}
