package com.veldania.priritor.common.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reading fields of a JSON object that may be missing (then "" or 0), and the shared Gson.
 */
public final class JsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String getString(JSONObject object, String key) {
        // isNull is true for a missing key and for JSON null, so both give "" rather than the text
        // "null".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static long getLong(JSONObject object, String key) {
        // A missing or non-numeric field reads as 0.
        return object.optLong(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object.optInt(key);
    }
}
