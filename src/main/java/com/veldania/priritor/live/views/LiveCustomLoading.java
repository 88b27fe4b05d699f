/*
 * Builds a loading overlay: a background colour read from a colour resource id, with a platform
 * spinner centred in it.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading spinner centred on a background of the given colour.
 */
public class LiveCustomLoading extends FrameLayout {

    public LiveCustomLoading(Context context) {
        // With no colour given the background is transparent, so only the spinner shows.
        this(context, android.R.color.transparent);
    }

    public LiveCustomLoading(Context context, int backgroundColorRes) {
        super(context);
        setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        // Being clickable, the overlay takes the taps that would reach the views beneath it.
        setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
