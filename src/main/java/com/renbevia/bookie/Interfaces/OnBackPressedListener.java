/*
 * Declares a single no-argument callback, onBackPressed, for implementers.
 */
package com.renbevia.bookie.Interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
