package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Stand-in for vlayout: a section whose item takes a whole row. */
public class SingleLayoutHelper extends LayoutHelper {

    @Override
    public int getSpanSize(int spanCount) {
        return spanCount;
    }
}
