// Stand-in for Google Play services' GoogleApiClient: sign-in service not rebuilt here; connecting
// always works at once and involves no service.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Unlike Play services, which connect asynchronously, connect() and an auto-managed build() here
 * mark the client connected at once, and no listener is ever called.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void stopAutoManage(FragmentActivity activity) {
        connected = false;
    }

    public static class Builder {

        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(String api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            client.connected = autoManage;
            return client;
        }
    }
}
