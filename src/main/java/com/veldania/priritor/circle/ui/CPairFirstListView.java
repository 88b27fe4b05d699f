package com.veldania.priritor.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list in the home tab's head; the screen only shows or hides it.
 */
public class CPairFirstListView extends ListView {

    /**
     * Both constructors only pass through to ListView; the one taking AttributeSet lets a layout
     * file inflate the view.
     */
    public CPairFirstListView(Context context) {
        super(context);
    }

    public CPairFirstListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
