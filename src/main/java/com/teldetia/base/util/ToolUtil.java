package com.teldetia.base.util;

public class ToolUtil {

    /** An 11-digit mainland mobile number, e.g. 13812345678. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
