package com.veldania.priritor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;

/**
 * A small persistent store of texts (cached lists, search history ...). A value is kept under its
 * key within a scope (a user id, or 0 for what belongs to no user).
 */
public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public String get(long scope, String key, String defaultValue) {
        // The stored key is the scope, a slash and the key: scope 12 and key "history" give
        // "12/history".
        return preferences().getString(scope + "/" + key, defaultValue);
    }

    public void put(long scope, String key, String value) {
        // apply() writes in the background, so no write failure comes back to the caller.
        preferences().edit().putString(scope + "/" + key, value).apply();
    }

    public void put(long scope, String key, long value) {
        // A long is kept as its decimal text and is read back as text through get.
        put(scope, key, String.valueOf(value));
    }
}
