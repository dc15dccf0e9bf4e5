package com.renbevia.bookie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Progress indicator shown over a screen while a request runs: start shows it, end hides it.
 */
public class Loader extends ProgressBar {

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void end() {
        setVisibility(View.GONE);
    }
}
