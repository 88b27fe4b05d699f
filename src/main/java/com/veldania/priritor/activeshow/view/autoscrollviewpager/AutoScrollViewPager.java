/*
 * A ViewPager that drives itself through a main-thread Handler. The runnable next moves one page
 * and, while running stays true, posts itself again after interval. startAutoScroll removes any
 * pending post before posting, so only one chain exists. stopAutoScroll clears the flag and the
 * post. Detaching from the window removes the pending post but leaves running as it was.
 */
package com.veldania.priritor.activeshow.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval while auto scroll runs. With cycle on,
 * the last page is followed by the first.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle = true;
    private boolean running;
    /**
     * Bound to the main looper, so setCurrentItem always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // The first move comes after one interval, 1500 ms by default.
        startAutoScroll((int) interval);
    }

    /** Starts auto scroll; the first move comes after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        // Without this removal, a second start would add a second chain and pages would move twice
        // per interval.
        handler.removeCallbacks(next);
        running = true;
        handler.postDelayed(next, delayTimeInMills);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nowhere to move.
        if (count <= 1) {
            return;
        }
        int item = getCurrentItem() + 1;
        // With 3 pages and current item 2, item becomes 3, which is at least 3; with cycle on it
        // wraps to 0, and with cycle off the pager stays on page 2 while the chain keeps posting.
        if (item >= count) {
            if (!cycle) {
                return;
            }
            item = 0;
        }
        setCurrentItem(item, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
