/*
 * Toggles the view's own scale between 1 and 2 on a double tap, and lets other touches fall
 * through to ImageView.
 */
package com.veldania.priritor.ui.gallery.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that a double tap zooms in (twice its size) and out again; getScale tells the zoom.
 */
public class PhotoView extends ImageView {

    private final GestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale other than exactly 1 goes back to 1; the whole view is scaled, not
                // just its image.
                float scale = getScale() == 1 ? 2 : 1;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public float getScale() {
        return getScaleX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first; ImageView handles it only when the detector does not
        // consume it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
