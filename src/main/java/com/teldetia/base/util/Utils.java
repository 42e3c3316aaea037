package com.teldetia.base.util;

/**
 * Small helpers of the base module.
 */
public class Utils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
