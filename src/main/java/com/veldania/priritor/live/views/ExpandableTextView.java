/*
 * A plain TextView subclass for a live series' description; its constructor only passes the layout
 * attributes on.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A live series' description.
 */
public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
