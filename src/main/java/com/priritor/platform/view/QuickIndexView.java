/*
 * Draws 27 index labels in equal rows down its height, and reports a label when a touch enters its
 * row. onTouchEvent converts the touch's y into a row. It remembers the last row sent, so sliding
 * within one row reports only once, and it clears that memory when the gesture ends.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a city list ("#" for the top, then A to Z). Touching or sliding over a
 * letter tells the listener which one.
 */
public class QuickIndexView extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }

    private static final String[] INDEXES = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangedListener onIndexChangedListener;
    private int lastIndex = -1;

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Set in scaled pixels (12 sp), so the labels follow the user's font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        onIndexChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getHeight() / (float) INDEXES.length;
        for (int i = 0; i < INDEXES.length; i++) {
            // The baseline sits 0.7 of a row down, which places each label inside its row.
            canvas.drawText(INDEXES[i], getWidth() / 2f, cellHeight * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With a height of 540, each of the 27 rows is 20 pixels, so y = 45 gives row 2,
                // "B". Truncation toward zero maps a touch just above the top to "#"; a touch
                // further out, or below the bottom, falls outside the range and is ignored.
                int index = (int) (event.getY() / getHeight() * INDEXES.length);
                if (index >= 0 && index < INDEXES.length && index != lastIndex) {
                    lastIndex = index;
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEXES[index]);
                    }
                }
                return true;
            default:
                // Up, cancel and every other action clear the last row, so the next touch reports
                // its letter even if it is the same one.
                lastIndex = -1;
                return true;
        }
    }
}
