package com.priritor.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug log: writes until init finds a release (not debuggable) build.
 */
public final class Logger {

    /**
     * True until init runs, so messages logged before it always print.
     */
    private static boolean enabled = true;

    public static void init(Context context) {
        // A build without FLAG_DEBUGGABLE turns logging off.
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
