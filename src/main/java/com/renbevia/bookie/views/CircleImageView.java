package com.renbevia.bookie.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image drawn inside the largest circle that fits the view.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
