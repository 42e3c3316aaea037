package com.teldetia.base.util;

public class StringUtil {

    /** Trimmed text; null gives "". */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
