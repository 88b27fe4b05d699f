package com.veldania.priritor.utils;

import android.content.Context;

import com.veldania.priritor.MainApplication;

import java.io.File;

/**
 * Drops cached data, so that the screens load it afresh (after the user's role changed).
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    /** Deletes the files of the app's cache folder. */
    public static void clearCache() {
        // false keeps the cache folder itself, so code that writes into it can go on using it.
        delete(MainApplication.getInstance().getCacheDir(), false);
    }

    /** Forgets the cached texts of the user's screens (CacheStore). */
    public static void clearUserData() {
        // Clears every key of the "cache_store" file.
        MainApplication.getInstance().getSharedPreferences("cache_store", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Children go before their folder because a folder that isn't empty can't be deleted; failed
     * deletes are ignored.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
