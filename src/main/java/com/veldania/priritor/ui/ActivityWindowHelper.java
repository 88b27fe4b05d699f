package com.veldania.priritor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Changes to a screen's window.
 */
public final class ActivityWindowHelper {

    private ActivityWindowHelper() {
    }

    /** Shows the picture behind the whole screen. */
    public static void setWindowBackground(Activity activity, Bitmap background) {
        // Passing the resources gives the drawable the screen's density, and the drawable fills
        // the whole window.
        activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), background));
    }
}
