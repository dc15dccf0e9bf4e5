/*
 * Lazily creates one shared instance that holds a Context.
 */
package com.renbevia.networker.validators;

import android.content.Context;

/**
 * One validator for the socket's answers, made for the application context.
 */
public class ResponseCodeValidator {
    private static ResponseCodeValidator instance;
    private final Context context;

    private ResponseCodeValidator(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first callers cannot both create an instance; later calls ignore their
     * context argument and return the first instance.
     */
    public static synchronized ResponseCodeValidator getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCodeValidator(context.getApplicationContext());
        }
        return instance;
    }
}
