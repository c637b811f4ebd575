// Stand-in for Google Play services' GoogleSignInAccount: sign-in service not rebuilt here; the
// account is handed in by a test or the start example through setSignedInAccount.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    static GoogleSignInAccount signedInAccount;

    private final String displayName, email;

    private GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    /** Hands in the account the next sign-in gets; a null displayName clears it. */
    public static void setSignedInAccount(String displayName, String email) {
        signedInAccount = displayName == null ? null : new GoogleSignInAccount(displayName, email);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
