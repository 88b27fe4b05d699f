/*
 * Outlines the text view in its current text colour, drawn over the text itself.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tag label framed by a line in its text colour.
 */
public class BorderTextView extends TextView {

    private final Paint paint = new Paint();

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getCurrentTextColor());
        // The frame ends at width-1 and height-1 so its right and bottom lines stay inside the
        // view's bounds.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
    }
}
