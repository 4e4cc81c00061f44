package com.bellenor.utils;

/**
 * Whether a text is a (decimal) number.
 */
public class NumberUtils {

    public static boolean isNumber(String text) {
        if (text == null || text.trim().length() == 0) return false;
        // Accepts 12, -3 and +4.5; rejects .5, 5., 1e3 and thousands separators.
        return text.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }
}
