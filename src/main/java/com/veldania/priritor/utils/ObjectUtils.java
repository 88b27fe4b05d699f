package com.veldania.priritor.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks over any value: null, an empty text, collection, map or array count as empty.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace counts as content: " " isn't empty.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            // Reflection covers arrays of any element type, primitives included.
            return Array.getLength(obj) == 0;
        }
        // Any other object, numbers and 0 included, is not empty.
        return false;
    }

    /** A picture address as the image loader takes it: "" for none, "http:" before a scheme-less "//" one. */
    public static String checkUrl(String url) {
        if (url == null) {
            return "";
        }
        // Only a scheme-less "//host/..." gains "http:"; other urls, relative ones too, pass
        // unchanged.
        return url.startsWith("//") ? "http:" + url : url;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** The text cut to at most maxLength characters (null stays null). */
    public static String truncate(String text, int maxLength) {
        // maxLength must be 0 or more; a negative one throws from substring.
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    /**
     * A time stamp (seconds or milliseconds since 1970) as "yyyy-MM-dd HH:mm"; a text that is not a
     * number is returned as it is.
     */
    public static String formatTimestamp(String timestamp) {
        try {
            // timestamp must not be null: a NullPointerException isn't caught here.
            long time = Long.parseLong(timestamp.trim());
            // Values under 10^11 are taken as seconds: 1700000000 becomes 1700000000000 ms.
            if (time < 100000000000L) {
                time *= 1000;
            }
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    /**
     * A colour setting ("#RRGGBB" or "#AARRGGBB") as [the text, its colour as an Integer].
     */
    public static java.util.List<Object> parseColorValues(String value) {
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        values.add(value);
        // Other forms throw IllegalArgumentException; the first element keeps the text untrimmed.
        values.add(android.graphics.Color.parseColor(value.trim()));
        return values;
    }
}
