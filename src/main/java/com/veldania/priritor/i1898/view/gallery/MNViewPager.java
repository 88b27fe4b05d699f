package com.veldania.priritor.i1898.view.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the big-image browser. A touch that the pager can't follow (a pinch on a zoomed
 * page ending in the middle of a swipe) is dropped instead of failing.
 */
public class MNViewPager extends ViewPager {

    public MNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
