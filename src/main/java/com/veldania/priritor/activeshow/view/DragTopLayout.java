package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The content area of a community screen, above which the community's header sits.
 */
public class DragTopLayout extends FrameLayout {

    public DragTopLayout(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when inflating from XML, so the layout's DragTopLayout
     * needs it.
     */
    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
