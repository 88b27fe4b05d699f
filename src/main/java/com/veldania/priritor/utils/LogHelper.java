/*
 * Writes debug-level messages to the Android log; d only forwards to log.
 */
package com.veldania.priritor.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }
}
