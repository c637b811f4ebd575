// Stand-in for the Facebook SDK's GraphRequest: sign-in service not rebuilt here; a "me" request
// answers with the first name, last name and e-mail of the token's account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The answer always holds the three fields the app asks for. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("first_name", accessToken.firstName);
            me.put("last_name", accessToken.lastName);
            me.put("email", accessToken.email);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
