package com.veldania.priritor.live.utils;

import android.util.Log;

/**
 * The live module's log: e for errors, b for business events.
 */
public final class SxbLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Business events are written at info level.
     */
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
