// Stand-in for the Facebook SDK's LoginManager: sign-in service not rebuilt here; it logs in the
// account a test or the start example hands in through setAccount, and cancels when none was given.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static String firstName, lastName, email;

    private FacebookCallback<LoginResult> callback;
    private AccessToken loggedInToken;

    /** Hands in the account the next log-in gets; a null firstName clears it. */
    public static void setAccount(String firstName, String lastName, String email) {
        LoginManager.firstName = firstName;
        LoginManager.lastName = lastName;
        LoginManager.email = email;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final AccessToken token = firstName == null ? null
                : new AccessToken("stand-in-token-" + email, firstName, lastName, email);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    target.onCancel();
                } else {
                    loggedInToken = token;
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        loggedInToken = null;
    }
}
