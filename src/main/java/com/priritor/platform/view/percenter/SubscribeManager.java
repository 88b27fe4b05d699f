/*
 * A GridLayoutManager whose vertical scrolling can be switched off.
 */
package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of a subscription list, whose scrolling can be turned off.
 */
public class SubscribeManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public SubscribeManager(Activity activity, int spanCount, int orientation, boolean reverseLayout) {
        super(activity, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Turning scrolling off stops vertical scrolling only; the grid still lays out, and it
        // scrolls only when the base class also allows it.
        return scrollEnabled && super.canScrollVertically();
    }
}
