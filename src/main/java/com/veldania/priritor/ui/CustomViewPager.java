/*
 * A ViewPager with two additions: a switch that stops swipes from moving pages, and a listener
 * told about scrolling. setOnScrollListener removes and then re-adds one internal page-change
 * listener, so repeated calls never register it twice. That listener forwards pixel offsets, and
 * the page reached when scrolling goes idle. dispatchTouchEvent watches every touch on the first
 * page and reports long rightward drags even while paging is off, because it runs before the touch
 * and intercept checks.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe between pages can be turned off; setCurrentItem still moves it.
 */
public class CustomViewPager extends ViewPager {

    /**
     * When false, onTouchEvent and onInterceptTouchEvent return false without calling the
     * superclass. Drags then never move pages, while setCurrentItem still does.
     */
    private boolean pagingEnabled = true;
    private OnScrollListener scrollListener;
    /**
     * X position where the current gesture went down on page 0. It is kept across the events of
     * one gesture.
     */
    private float downX;

    private final OnPageChangeListener pageListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrollListener != null) {
                // Passes the pixel offset, not the fractional positionOffset.
                scrollListener.onScrolled(position, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && scrollListener != null) {
                // Reports the page settled on, whether the scroll came from a drag or from a
                // setCurrentItem animation.
                scrollListener.onStopScroll(getCurrentItem());
            }
        }
    };

    /** Told of the pager's scrolling; onScrolling when the user drags the first page on past the left edge. */
    public interface OnScrollListener {
        void onScrolled(int position, int offset);

        void onStopScroll(int position);

        void onScrolling(int position, int offset);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
        removeOnPageChangeListener(pageListener);
        addOnPageChangeListener(pageListener);
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        // Adds rather than replaces: each call registers one more listener.
        addOnPageChangeListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollListener != null && getCurrentItem() == 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > getWidth() / 3) {
                scrollListener.onScrolling(0, (int) (ev.getX() - downX));
            }
        }
        // The event is always passed on, so watching the drag never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation: with paging off, the superclass never sees the event, so it
        // builds up no drag state.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
