package com.veldania.priritor.utils;

import android.content.Context;

/**
 * When the pages of a search (its navigation) were last loaded; a cached page older than that is
 * stale.
 */
public final class SrpCacheUtils {

    private SrpCacheUtils() {
    }

    public static void update(Context context) {
        // Stored as the text of the milliseconds; context is not used.
        PreferenceUtils.putString("srp_cache_time", String.valueOf(System.currentTimeMillis()));
    }
}
