package com.renbevia.bookie.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ShapeUtils {

	/**
	 * Changes the view's own background in place, apart from other views of the same resource,
	 * and returns that same drawable. The background must be a GradientDrawable or the cast
	 * throws. The stroke width is 1 pixel.
	 */
	public static GradientDrawable changeShapeStrokeColor(Context context, View shape, @ColorRes int colorRes) {
		GradientDrawable shapeDrawable = (GradientDrawable) (shape).getBackground().mutate();
		shapeDrawable.setStroke(1, ContextCompat.getColor(context, colorRes));
		return shapeDrawable;
	}

}
