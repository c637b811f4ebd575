// Stand-in for the Facebook SDK's Profile: sign-in service not rebuilt here; only the current
// profile holder the app reads and writes.
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
