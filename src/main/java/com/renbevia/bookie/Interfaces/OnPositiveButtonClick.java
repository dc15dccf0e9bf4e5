/*
 * One callback that receives the Dialog whose positive button was pressed.
 */
package com.renbevia.bookie.Interfaces;

import android.app.Dialog;

public interface OnPositiveButtonClick {
    void onClick(Dialog dialogFragment);
}
