// Stand-in for the Facebook SDK's AccessToken: sign-in service not rebuilt here; the token the
// LoginManager stand-in hands out, carrying the account a test or the start example gave it.
package com.facebook;

public class AccessToken {

    private final String token;
    final String firstName, lastName, email;

    public AccessToken(String token, String firstName, String lastName, String email) {
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getToken() {
        return token;
    }
}
