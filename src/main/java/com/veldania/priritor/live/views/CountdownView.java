package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The time left of a live series' sale.
 */
public class CountdownView extends TextView {

    /**
     * Only the inflation constructor exists, so the view is made from XML.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
