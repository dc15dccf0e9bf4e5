/*
 * Writes debug messages to Logcat under the tag "Bookie" unless the caller passes another tag.
 */
package com.renbevia.bookie.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Bookie";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
