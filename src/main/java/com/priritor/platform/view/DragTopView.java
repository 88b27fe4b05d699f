/*
 * Collapses or expands the first child by a vertical drag. onInterceptTouchEvent records where
 * each gesture starts. It takes the gesture from the children only once the gesture has moved past
 * the threshold in the direction that would change the state. onTouchEvent then picks the state
 * from the drag's sign, and setState hides or shows the first child and tells the listener.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A top panel over a content view (its first and second child). While dragging is enabled, a drag
 * upwards collapses the top panel and a drag downwards expands it again; the listener hears each
 * state.
 */
public class DragTopView extends LinearLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelStateListener {
        void onPanelStateChanged(PanelState panelState);
    }

    /**
     * The drag distance, in dp, that a gesture must pass; at density 2 that is 48 pixels.
     */
    private static final float THRESHOLD_DP = 24;

    private PanelStateListener listener;
    private PanelState state = PanelState.EXPANDED;
    private boolean dragEnabled = true;
    /**
     * The y of the last down event; both touch handlers measure from it.
     */
    private float downY;

    public DragTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPanelStateListener(PanelStateListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // The down event itself is never intercepted, so taps still reach the children.
            return false;
        }
        float dy = event.getY() - downY;
        float threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
        // Only a move against the current state is taken: an upward drag while expanded, or a
        // downward one while collapsed. Drags the other way stay with the children.
        return dragEnabled && event.getAction() == MotionEvent.ACTION_MOVE
                && ((dy < -threshold && state == PanelState.EXPANDED) || (dy > threshold && state == PanelState.COLLAPSED));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        float threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
        // Once the gesture is intercepted, each move or up beyond the threshold sets the state;
        // setState ignores a repeat of the current state.
        if (dragEnabled && Math.abs(dy) > threshold
                && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)) {
            setState(dy < 0 ? PanelState.COLLAPSED : PanelState.EXPANDED);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void setState(PanelState newState) {
        // Without children there is no panel to hide or show.
        if (newState == state || getChildCount() == 0) {
            return;
        }
        state = newState;
        getChildAt(0).setVisibility(state == PanelState.COLLAPSED ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onPanelStateChanged(state);
        }
    }
}
