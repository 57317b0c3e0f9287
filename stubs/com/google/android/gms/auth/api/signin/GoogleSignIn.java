// Stand-in for Google Play services (stubs/).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {

    // The signed-in account, kept in memory.
    public static GoogleSignInAccount signedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, String... scopes) {
        // Scopes are ignored here; Play services checks that each one was granted.
        return account != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
