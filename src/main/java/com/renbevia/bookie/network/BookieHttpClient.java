package com.renbevia.bookie.network;

import android.content.Context;

import com.renbevia.bookie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.impl.NoConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

/**
 * The one HTTP client of the app. Every request is a JSON POST to the server address of the
 * server_url setting.
 */
public class BookieHttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static String serverUrl;

    static {
        // Each request gets a connection of its own: cancelling finished requests aborts their
        // connections, which must not be in use by later ones.
        ((DefaultHttpClient) client.getHttpClient()).setReuseStrategy(new NoConnectionReuseStrategy());
    }

    /**
     * The address is read once; a request that comes without a context, from a screen already
     * closed, still goes there.
     */
    public static void post(Context context, HttpEntity entity, JsonHttpResponseHandler responseHandler) {
        if (serverUrl == null) {
            serverUrl = context.getString(R.string.server_url);
        }
        client.post(context, serverUrl, entity, "application/json", responseHandler);
    }

    public static void cancelAllRequest() {
        client.cancelAllRequests(true);
    }
}
