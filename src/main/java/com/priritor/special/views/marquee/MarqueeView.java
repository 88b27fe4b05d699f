/*
 * A ViewFlipper that fades between single-line TextViews every 3000 ms. startWithList stops any
 * flipping, drops the old lines and builds one TextView per string. Each TextView keeps its index
 * for the click listener, which is read at tap time. Flipping starts only when there is more than
 * one line.
 */
package com.priritor.special.views.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of one-line texts one after the other, flipping to the next every few seconds; a
 * tap hands the line shown to the click listener.
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, passed to setFlipInterval.
     */
    private static final int INTERVAL = 3000;

    private MarqueeClickListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void startWithList(List<String> texts) {
        // Stops first so the old lines are not flipped while they are replaced; calling again
        // swaps the whole list.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            // A per-iteration copy of i, so each line's click reports its own index.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMarqueeClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // With one line the view stays still, and with none it shows nothing.
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(MarqueeClickListener listener) {
        this.listener = listener;
    }
}
