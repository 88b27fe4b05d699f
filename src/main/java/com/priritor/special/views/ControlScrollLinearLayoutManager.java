package com.priritor.special.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose own scrolling can be switched off (for a list inside
 * another scrolling view).
 */
public class ControlScrollLinearLayoutManager extends LinearLayoutManager {

    private final boolean scrollEnabled;

    public ControlScrollLinearLayoutManager(Context context, boolean scrollEnabled) {
        // The default orientation is vertical.
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // False switches off only vertical scrolling by this list; the outer view still scrolls.
        return scrollEnabled && super.canScrollVertically();
    }
}
