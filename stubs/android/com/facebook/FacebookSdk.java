// Stand-in for the Facebook SDK's FacebookSdk: sign-in service not rebuilt here; there is nothing
// to set up or log.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static void clearLoggingBehaviors() {
    }
}
