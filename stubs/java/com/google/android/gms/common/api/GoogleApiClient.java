package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Plain stand-in for the Google API client, which is not rebuilt here: it connects at once, to
 * nothing, and keeps no account.
 */
public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void clearDefaultAccountAndReconnect() {
        connected = true;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(String api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
