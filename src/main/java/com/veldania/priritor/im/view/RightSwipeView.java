package com.veldania.priritor.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that tells its listener when the user swipes from left to right across it (a move of a
 * third of its width, mostly horizontal). Every touch also goes to the gesture detector it is given.
 */
public class RightSwipeView extends FrameLayout {

    public interface Listener {
        void onSwipe();
    }

    private GestureDetector gestureDetector;
    private boolean swipeEnabled;
    private Listener listener;
    private float downX;
    private float downY;

    public RightSwipeView(Context context) {
        super(context);
    }

    public RightSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnSwipeListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Every event goes to the detector first, whether or not it ends a swipe, so its own
            // gestures keep working.
            gestureDetector.onTouchEvent(ev);
        }
        // Plain getAction is enough here: DOWN and UP carry no pointer index.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeEnabled && listener != null) {
            float dx = ev.getX() - downX;
            // Example: width 900 needs dx > 300, and with dx 400 the vertical move must stay under
            // 200. A leftward move gives a negative dx and never passes.
            if (dx > getWidth() / 3f && Math.abs(ev.getY() - downY) < dx / 2) {
                listener.onSwipe();
            }
        }
        // The event still reaches the children. A swipe does not consume it.
        return super.dispatchTouchEvent(ev);
    }
}
