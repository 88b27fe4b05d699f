package com.veldania.priritor.circle.view;

/**
 * The tab strip variant that reports taps on its tabs; the pages that listen implement its
 * TabClickListener.
 */
public final class PagerSlidingTabStrip1 {

    /**
     * Holds only the TabClickListener type; the private constructor keeps the class itself from
     * being made.
     */
    private PagerSlidingTabStrip1() {
    }

    public interface TabClickListener {
        /** A tap on tab newPosition while oldPosition was selected (equal when it is re-tapped). */
        void onTabClick(int oldPosition, int newPosition);
    }
}
