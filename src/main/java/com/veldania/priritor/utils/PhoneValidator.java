package com.veldania.priritor.utils;

import java.util.regex.Pattern;

/**
 * Mobile numbers of mainland China: 11 digits starting with 1 and 3 to 9.
 */
public final class PhoneValidator {

    /**
     * Exactly 11 digits with no spaces, dashes or "+86"; the second digit is 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
