package com.renbevia.bookie.network;

import android.os.Message;
import android.support.v4.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renbevia.bookie.activities.BookieBaseActivity;
import com.renbevia.bookie.enums.StatusCodeType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * A JSON handler whose failures, a network error or an HTTP error status, reach onSuccess as an
 * answer: the server's error body when it is an object, else one with the DEFAULT code and the
 * failure's message. The caller's error branch then ends its loader and shows the message.
 * A screen's request ends with its screen: an answer that comes once the screen has left its
 * activity reaches no callback, and only ends the activity's loader.
 */
public class BookieResponseHandler extends JsonHttpResponseHandler {
    private final Fragment screen;
    private final BookieBaseActivity host;

    public BookieResponseHandler() {
        this(null);
    }

    public BookieResponseHandler(Fragment screen) {
        this.screen = screen;
        this.host = screen == null ? null : (BookieBaseActivity) screen.getActivity();
    }

    private boolean isScreenShown() {
        if (screen == null || screen.getActivity() != null) {
            return true;
        }
        // A request that the screen sent while it had no activity has no loader to end.
        if (host != null) {
            host.endLoader();
        }
        return false;
    }

    @Override
    protected void handleMessage(Message message) {
        if (isScreenShown()) {
            super.handleMessage(message);
        }
    }

    /**
     * The parsed answer comes through here, after handleMessage.
     */
    @Override
    protected void postRunnable(final Runnable runnable) {
        super.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isScreenShown()) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onSuccess(statusCode, headers, errorResponse != null ? errorResponse : failureAnswer(throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onSuccess(statusCode, headers, failureAnswer(throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onSuccess(statusCode, headers, failureAnswer(throwable));
    }

    private static JSONObject failureAnswer(Throwable throwable) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", StatusCodeType.DEFAULT.getStatusCode());
            answer.put("message", throwable.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
