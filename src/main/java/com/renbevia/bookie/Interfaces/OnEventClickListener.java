/*
 * A click callback with the view, an isOutright flag and a position.
 */
package com.renbevia.bookie.Interfaces;

import android.view.View;

public interface OnEventClickListener {
    void onEventClick(View view, boolean isOutright, int position);
}
