package com.priritor.special.views.marquee;

import android.widget.TextView;

/**
 * A tap on a marquee line: its position and its view.
 */
public interface MarqueeClickListener {
    /**
     * The position is the line's index in the list passed to startWithList.
     */
    void onMarqueeClick(int position, TextView textView);
}
