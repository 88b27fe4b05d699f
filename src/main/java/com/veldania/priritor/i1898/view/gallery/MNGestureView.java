/*
 * A RelativeLayout that lets a downward drag move and shrink itself, then reports the outcome to a
 * SwipeListener. It watches the gesture in onInterceptTouchEvent, which always returns false, so
 * children still get the events. The down position and starting translation recorded on
 * ACTION_DOWN feed each ACTION_MOVE. A SwipeCondition, if set, can veto the drag. On ACTION_UP the
 * drag either confirms past a distance threshold or snaps back and cancels.
 */
package com.veldania.priritor.i1898.view.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class MNGestureView extends RelativeLayout {

    private SwipeListener swipeListener;
    private SwipeCondition canSwipeCondition;

    private float downY;
    private float downX;
    private boolean swiping;
    private float startTranslationY;
    private float startTranslationX;

    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that no child handles.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view moves while dragged, and
                // coordinates relative to the view would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY() - downY;
                float x = event.getRawX() - downX;
                // 这里判断如果可以滑动才继续
                if (canSwipeCondition != null) {
                    if (!canSwipeCondition.canSwipe()) {
                        break;
                    }
                }

                // The start threshold is twice the platform touch slop.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
                // 开始滑动
                if ((y > 0 && Math.abs(y) > touchSlop && Math.abs(x) < Math.abs(y) / 2) || swiping) {
                    // swipeListener is used without a null check, so setOnSwipeListener must be
                    // called before any gesture.
                    swipeListener.onSwipeMove(y);
                    setBackgroundColor(Color.TRANSPARENT);
                    swiping = true;
                    setTranslationY(startTranslationY + y);
                    setTranslationX(startTranslationX + x);
                    // Shrinks by 1/500 per pixel dragged: y = 100 gives 0.8, and any y of 350 or
                    // more is clamped to 0.3.
                    float scale = 1 - y / 500;
                    if (scale < 0.3) {
                        scale = 0.3f;
                    }
                    setScaleX(scale);
                    setScaleY(scale);
                }

                // 不支持向上滑动
                if (y < 0) {
                    resetView();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // 下滑距离超过阈值则确认
                    if (getTranslationY() > 166) {
                        swipeListener.onSwipeConfirm();
                        return false;
                    }
                }
                // Reached on every ACTION_UP that does not confirm, including a plain tap, so
                // onSwipeCancel fires then too.
                resetView();
                swipeListener.onSwipeCancel();
                break;
            default:
                break;
        }
        return false;
    }

    private void resetView() {
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        // Puts back the black background that a drag clears to transparent.
        setBackgroundColor(Color.BLACK);
    }

    /**
     * 滑动的监听事件
     *
     * @param onSwipeListener onSwipeListener
     */
    public final void setOnSwipeListener(SwipeListener onSwipeListener) {
        this.swipeListener = onSwipeListener;
    }

    /**
     * 是否可以滑动的回调事件
     *
     * @param onCanSwipeListener onCanSwipeListener
     */
    public final void setCanSwipeListener(SwipeCondition onCanSwipeListener) {
        this.canSwipeCondition = onCanSwipeListener;
    }

    public interface SwipeListener {
        void onSwipeMove(float dy);

        void onSwipeCancel();

        void onSwipeConfirm();
    }

    public interface SwipeCondition {
        boolean canSwipe();
    }

}
