package com.veldania.priritor.ydypt.utils;

import android.graphics.Bitmap;

/**
 * Picture effects.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A blurred copy of the picture: shrunk to an eighth and drawn back at its size, smoothed. */
    public static Bitmap blur(Bitmap source) {
        // max(1, …) keeps a picture under 8 pixels wide or high from scaling to 0. Example: 100×60
        // shrinks to 12×7.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // Filtering on both scalings smooths the enlarged blocks into a blur. The result is a new
        // bitmap and the source is left as it is.
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
