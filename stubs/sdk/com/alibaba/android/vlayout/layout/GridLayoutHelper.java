package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Stand-in for vlayout: a section laid out as a grid of the given number of columns. */
public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    /** Whether a last row that is not full stretches its items (the stand-in never stretches). */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    @Override
    public int getSpanSize(int rowSpans) {
        // Column counts not dividing 12 come out more: 5 gives span 2, six per row, unlike
        // vlayout's five.
        return Math.max(1, rowSpans / spanCount);
    }
}
