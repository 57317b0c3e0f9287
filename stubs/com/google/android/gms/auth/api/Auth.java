// Stand-in for Google Play services (stubs/).
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        // Reads the account name that the sign-in screen puts into its result; the account is kept on success.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            // Only a missing account name fails here, always as SIGN_IN_CANCELLED; Play services
            // reads the status the screen returned.
            if (name == null) return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            GoogleSignIn.signedInAccount = new GoogleSignInAccount(name);
            return new GoogleSignInResult(GoogleSignIn.signedInAccount, new Status(0));
        }
    }
}
