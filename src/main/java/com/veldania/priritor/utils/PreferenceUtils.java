package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;

/**
 * The app's settings, one SharedPreferences file. The methods are static; getInstance() hands out
 * the shared object for callers that keep a reference.
 */
public final class PreferenceUtils {

    private static PreferenceUtils instance;
    private static SharedPreferences preferences;

    /**
     * The object holds no state; all data lives in the static preferences.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }

    /** Opens the settings of the running application; MainApplication calls it at its start. */
    public static synchronized void init() {
        preferences = MainApplication.getInstance().getSharedPreferences("priritor_settings", Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences prefs() {
        // Opened on first use, so reads and writes work even before MainApplication calls init.
        if (preferences == null) {
            init();
        }
        return preferences;
    }

    /**
     * Stores a Boolean, Integer, Long or Float as such and anything else as its text.
     */
    public static void put(String key, Object value) {
        // Any other type, Double or String alike, is stored through String.valueOf: 1.5d becomes
        // "1.5" and must be read with getString.
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes through putString(key, null), which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background; reads see the new value at once.
        editor.apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The srp id of the circle subscribed last (the home reloads its subscriptions for it). */
    public static void putSrpId(String srpId) {
        putString("srp_id", srpId);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A key stored as another type throws ClassCastException here.
     */
    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /** Drops the state of an order in payment that the cashier keeps ("PayMoney", "YDYPT_MALL_ORDER"). */
    public static void clear() {
        // Only these two keys; all other settings stay.
        prefs().edit().remove("PayMoney").remove("YDYPT_MALL_ORDER").apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
