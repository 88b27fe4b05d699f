package com.alibaba.android.vlayout;

/**
 * Stand-in for the vlayout library (not served by a registry here): how one section of a
 * VirtualLayoutManager lays out its items, as the share of a row each item takes.
 */
public abstract class LayoutHelper {

    /** The spans of a row of spanCount that one item of the section takes. */
    public abstract int getSpanSize(int spanCount);
}
