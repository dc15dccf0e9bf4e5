/*
 * A single callback, onGenderClick, which receives an integer id.
 */
package com.renbevia.bookie.Interfaces;

public interface OnGenderItemClickListener {
    void onGenderClick(int id);
}
