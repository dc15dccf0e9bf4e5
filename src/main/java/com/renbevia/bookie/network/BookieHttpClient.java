package com.renbevia.bookie.network;

import android.content.Context;

import com.renbevia.bookie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * The one HTTP client of the app. Every request is a JSON POST to the server address of the
 * server_url setting.
 */
public class BookieHttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(Context context, HttpEntity entity, JsonHttpResponseHandler responseHandler) {
        client.post(context, context.getString(R.string.server_url), entity, "application/json", responseHandler);
    }

    public static void cancelAllRequest() {
        client.cancelAllRequests(true);
    }
}
