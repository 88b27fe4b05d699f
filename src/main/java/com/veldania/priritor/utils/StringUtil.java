package com.veldania.priritor.utils;

/**
 * Checks on texts.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Whether the value is null, or a text that is empty or only blanks. */
    public static boolean isEmpty(Object value) {
        // The value's toString() is trimmed, so any object whose text is only spaces or control
        // characters counts as empty too.
        return value == null || value.toString().trim().length() == 0;
    }

    /** Compares two texts, null before any text. */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            // Example: compare(null, "a") is -1, compare("a", null) is 1, and two nulls give 0.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    /** A time in milliseconds as a date, with the hour and minute when withTime. */
    public static String formatDate(long time, boolean withTime) {
        // A new format on each call, so no SimpleDateFormat is shared between threads. It uses the
        // device's default time zone and locale.
        return new java.text.SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").format(new java.util.Date(time));
    }

    /** A link as the server may give it, scheme-relative ("//host/a.png") or whole, as a whole URL. */
    public static String getFullUrl(String url) {
        // Only the "//" form gets a scheme; null and any other text come back unchanged.
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
