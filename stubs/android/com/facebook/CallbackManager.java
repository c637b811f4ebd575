// Stand-in for the Facebook SDK's CallbackManager: sign-in service not rebuilt here; the
// LoginManager stand-in answers without a sign-in activity, so no result comes back through it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
