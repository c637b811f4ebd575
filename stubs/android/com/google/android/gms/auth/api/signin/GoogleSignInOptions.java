// Stand-in for Google Play services' GoogleSignInOptions: sign-in service not rebuilt here; it only
// names the scopes asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new String[]{"profile"});

    private final String[] scopes;

    private GoogleSignInOptions(String[] scopes) {
        this.scopes = scopes;
    }

    public String[] getScopeArray() {
        return scopes.clone();
    }

    public static class Builder {

        private String[] scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = options.scopes;
        }

        public Builder requestEmail() {
            scopes = new String[]{"profile", "email"};
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
