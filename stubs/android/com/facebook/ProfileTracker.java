// Stand-in for the Facebook SDK's ProfileTracker: sign-in service not rebuilt here; the stand-in
// profile never changes, so the tracker is never called.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
