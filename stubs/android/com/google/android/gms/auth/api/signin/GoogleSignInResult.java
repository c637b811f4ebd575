// Stand-in for Google Play services' GoogleSignInResult: sign-in service not rebuilt here; it
// succeeds only when an account was handed in and the sign-in returned data.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(Intent data) {
        this.account = data == null ? null : GoogleSignInAccount.signedInAccount;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
