package com.veldania.priritor.bases;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A screen that closes when the user swipes from left to right.
 */
public class RightSwipeActivity extends BaseActivity {

    /** The screen's title bar, for the screens that style it. */
    protected View titleBar;

    /** The screen's loading, error and empty states, for the screens that have them. */
    protected com.veldania.priritor.ui.LoadingHelper loadingHelper;

    private boolean rightSwipeEnabled = true;

    private final GestureDetector swipeDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the down event was not seen. A fling counts when it moves more
            // than 200 px right and less than half as far vertically, e.g. 300 right and under 150
            // up or down.
            if (rightSwipeEnabled && e1 != null && e2.getX() - e1.getX() > 200
                    && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
                finish();
                return true;
            }
            return false;
        }
    });

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first but does not consume it, so the views below still
        // get the event.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
