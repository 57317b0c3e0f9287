// Stand-in for Google Play services (stubs/).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedInAccount;
        return account != null ? Task.forResult(account) : Task.<GoogleSignInAccount>forException(new Exception("sign-in required"));
    }

    // The intent of the sign-in screen, which answers with the account name in AccountManager.KEY_ACCOUNT_NAME.
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Task.forResult(null);
    }
}
