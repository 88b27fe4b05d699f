package com.veldania.priritor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts of the server.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The time in milliseconds that the text gives in the pattern, or 0 for an empty or bad text. */
    public static long parseTime(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        try {
            // A new format each call, as SimpleDateFormat can't be shared across threads; a bad
            // pattern throws IllegalArgumentException, which isn't caught.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
