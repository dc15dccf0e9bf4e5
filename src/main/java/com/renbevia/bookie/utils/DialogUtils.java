/*
 * Shows a message either as a modal alert with one OK button or, when the context is not an
 * activity, as a long toast. The error and success variants differ only in name and look the same.
 */
package com.renbevia.bookie.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.R;

/**
 * Message first, then title. A positive-button listener gets the dialog and closes it itself;
 * without one the button closes the dialog. Without an activity the message is toasted.
 */
public class DialogUtils {

    public static void showErrorDialog(Context context, String message, String title) {
        showDialog(context, message, title, null);
    }

    public static void showErrorDialog(Context context, String message, String title, OnPositiveButtonClick listener) {
        showDialog(context, message, title, listener);
    }

    public static void showSuccessDialog(Context context, String message, String title, OnPositiveButtonClick listener) {
        showDialog(context, message, title, listener);
    }

    private static void showDialog(Context context, String message, String title, final OnPositiveButtonClick listener) {
        // An alert dialog needs an activity window. The toast shows the message only; the title
        // and the listener are dropped.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
        if (listener != null) {
            // Must come after show(), because the button exists only once the dialog is shown.
            // Replacing its click listener also replaces the default handling that closes the
            // dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog);
                }
            });
        }
    }
}
