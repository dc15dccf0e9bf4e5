package com.renbevia.bookie.network.validators;

import android.content.Context;

import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.StatusCodeType;

import org.json.JSONObject;

/**
 * Reads the "code" of a server answer and keeps the message and title of the last answer
 * validated, success included.
 */
public class ResponseCodeValidator {
    private static String statusMessage = "";
    private static String titleMessage = "";

    public static int validateResponseCodeInfo(Context context, JSONObject response) {
        int code = response == null ? StatusCodeType.DEFAULT.getStatusCode() : response.optInt("code", StatusCodeType.DEFAULT.getStatusCode());
        StatusCodeType type = StatusCodeType.DEFAULT;
        for (StatusCodeType value : StatusCodeType.values()) {
            if (value.getStatusCode() == code) {
                type = value;
            }
        }
        // The answer may come after its screen closed, when the caller has no context any more.
        String defaultTitle = context == null ? "" : context.getString(type == StatusCodeType.OK ? R.string.success : R.string.error);
        statusMessage = response == null ? "" : response.optString("message", "");
        titleMessage = response == null ? defaultTitle : response.optString("title", defaultTitle);
        return type.getStatusCode();
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static String getTitleMessage() {
        return titleMessage;
    }
}
