/*
 * A single callback that receives the clicked view and its position.
 */
package com.renbevia.bookie.Interfaces;

import android.view.View;

public interface OnDeleteItemClickListener {
    void onDeleteItemClick(View view, int position);
}
