/*
 * Builds a diagonal two-colour text gradient sized to a given point, reading both colours from
 * resources each time a shader is requested.
 */
package com.renbevia.bookie.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;

import com.renbevia.bookie.R;

public class GradientManager {
    private android.content.Context mContext;
    private Point mSize;

    public GradientManager(Context context, Point size) {
        mContext = context;
        mSize = size;
    }

    public LinearGradient getLinearGradient() {
        // The gradient runs from the top-left corner to (x, y). Null positions spread the colours
        // evenly, and MIRROR reflects them beyond the box.
        return new LinearGradient(0, 0, mSize.x, mSize.y, getColorArray(), null, Shader.TileMode.MIRROR);
    }

    private int[] getColorArray() {
        int colorArray[] = new int[]{ContextCompat.getColor(mContext, R.color.text_start_gradient),
                ContextCompat.getColor(mContext, R.color.text_end_gradient)};
        return colorArray;
    }
}
