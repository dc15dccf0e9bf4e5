package com.renbevia.bookie.network;

import android.content.Context;

import com.renbevia.bookie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.NoConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one HTTP client of the app. Every request is a JSON POST to the server address of the
 * server_url setting.
 */
public class BookieHttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request keeps its connection in a context of its own. In the one shared context, a
         * request read the connection of another that had just finished and was shut down.
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    private static String serverUrl;
    /**
     * The requests not known to be finished.
     */
    private static final List<RequestHandle> requests = new ArrayList<>();

    static {
        // Each request gets a connection of its own, so a cancelled request aborts no connection
        // that a later one uses.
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
        for (Iterator<RequestHandle> iterator = requests.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isFinished()) {
                iterator.remove();
            }
        }
        requests.add(client.post(context, serverUrl, entity, "application/json", responseHandler));
    }

    /**
     * Cancels the requests still running. A finished one is left alone: aborting it would shut down
     * the connection that the pool has handed to a later request since.
     */
    public static void cancelAllRequest() {
        for (RequestHandle request : requests) {
            if (!request.isFinished()) {
                request.cancel(true);
            }
        }
        requests.clear();
    }
}
