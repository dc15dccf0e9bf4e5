/*
 * Two callbacks, accept and decline, each receiving the clicked view and position.
 */
package com.renbevia.bookie.Interfaces;

import android.view.View;

public interface OnBookieListAdapterClickListener {
    void onAcceptClick(View view, int position);

    void onDeclineClick(View view, int position);
}
