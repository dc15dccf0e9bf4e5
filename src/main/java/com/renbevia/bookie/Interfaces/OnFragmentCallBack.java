/*
 * Declares one no-argument callback, onCallBack, for fragments to invoke.
 */
package com.renbevia.bookie.Interfaces;

public interface OnFragmentCallBack {
    void onCallBack();
}
