package com.renbevia.bookie.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit whose resulting text is a number outside [min, max]. Text that is not a number
 * yet, such as "" or "1.", is let through.
 */
public class InputFilterMinMax implements InputFilter {
    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            float value = Float.parseFloat(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
