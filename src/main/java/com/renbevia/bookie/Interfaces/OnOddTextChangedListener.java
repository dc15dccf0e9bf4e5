/*
 * Three callbacks: field clicked, odd text changed with start/before/count arguments, and field
 * count decremented.
 */
package com.renbevia.bookie.Interfaces;

public interface OnOddTextChangedListener {
    void onFieldClicked();

    void onOddChanged(String oddType, CharSequence event, int position, int start,
                      int before, int count);

    void onFieldCountDecrement();
}
