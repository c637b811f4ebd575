// Stand-in for Google Play services' Auth entry point: sign-in service not rebuilt here; the sign-in
// "screen" is an intent nobody answers, and its result carries the account a test or the start
// example handed to GoogleSignInAccount.setSignedInAccount.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("stand-in.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(data);
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status());
        }
    }
}
