/*
 * onSetClick gets the DialogFragment and a password string; onCancelClick gets a plain Dialog.
 */
package com.renbevia.bookie.Interfaces;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;

public interface OnSecurityDialogClickListener {
    void onSetClick(DialogFragment dialogFragment, String password);

    void onCancelClick(Dialog dialogFragment);
}
