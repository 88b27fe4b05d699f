package com.veldania.priritor.im.ac;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veldania.priritor.bases.BaseActivity;

/**
 * Base of the chat screens: the gesture listener of their swipe views (the swipe view itself
 * tells a swipe; the screen takes no other gesture).
 */
public class IMBaseActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Every callback here declines the event or does nothing, so the activity itself takes no
        // gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
