/*
 * A single callback, onCountryClick, which receives an integer id.
 */
package com.renbevia.bookie.Interfaces;

public interface OnCountryItemClickListener {
    void onCountryClick(int id);
}
