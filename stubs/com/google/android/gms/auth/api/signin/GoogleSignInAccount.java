// Stand-in for Google Play services (stubs/).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }
}
