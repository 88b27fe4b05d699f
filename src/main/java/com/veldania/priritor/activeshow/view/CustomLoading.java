package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen loading overlay: a spinner on white, which also takes the taps under it.
 */
public class CustomLoading extends FrameLayout {

    public CustomLoading(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the overlay takes the taps instead of the views under it.
        setClickable(true);
        // The spinner keeps its natural size, centred.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
