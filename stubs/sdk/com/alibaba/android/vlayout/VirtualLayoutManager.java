package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Stand-in for vlayout's layout manager: the support library's GridLayoutManager with a row of
 * 12 spans, which the sections of a DelegateAdapter share out (a whole row, or a grid of 1, 2,
 * 3, 4, 6 or 12 columns).
 */
public class VirtualLayoutManager extends GridLayoutManager {

    static final int ROW_SPANS = 12;

    public VirtualLayoutManager(Context context) {
        // A fixed 12-span grid in this stub, unlike vlayout's manager, which lays sections out
        // through their helpers.
        super(context, ROW_SPANS);
    }
}
