/*
 * A generic item click callback that receives the view and its position.
 */
package com.renbevia.bookie.Interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
