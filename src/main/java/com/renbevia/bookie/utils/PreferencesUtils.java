/*
 * Reads, writes and removes string values by key. Every method reopens the same private
 * preferences file through the given context, and nothing is cached here.
 */
package com.renbevia.bookie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one preferences file, Constants.PREFERENCES_TAG.
 */
public class PreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCES_TAG, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * apply() updates the value in memory at once and writes it to disk in the background, so a
     * read straight after sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void removePreferences(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
