/*
 * Clips the image to a rounded rectangle on each draw. Subclasses change the shape by overriding
 * cornerRadius.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image drawn inside rounded corners, a quarter of its smaller side.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a 200 by 100 view gives 100 / 4 = 25 px corners. Because the value is read on every
     * draw, it follows size changes.
     */
    protected float cornerRadius() {
        return Math.min(getWidth(), getHeight()) / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cornerRadius();
        // The single path is reset and reused on each draw instead of being allocated again; its
        // rectangle is rebuilt from the current size.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
