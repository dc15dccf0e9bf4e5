/*
 * Bold text view with fixed padding on all four sides that shows a market's name.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;

/**
 * Header row with a market's name, above the market's events.
 */
public class MarketTextView extends AppCompatTextView {

    public MarketTextView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
        // Converts 8 density-independent pixels to pixels: at a density of 2.0, the padding is 16
        // px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setMarketTitle(String title) {
        setText(title);
    }
}
