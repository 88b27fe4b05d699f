package com.veldania.priritor.utils;

import android.os.SystemClock;

/**
 * Tells a click that follows the one before it too closely (a double tap), which the screens ignore.
 */
public final class ClickUtil {

    private static final long MIN_INTERVAL_MS = 500;

    /**
     * Starting one interval back lets the very first click through.
     */
    private static long lastClickTime = -MIN_INTERVAL_MS;

    private ClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        // Every call resets the time, so steady tapping keeps counting as fast.
        lastClickTime = now;
        return fast;
    }
}
