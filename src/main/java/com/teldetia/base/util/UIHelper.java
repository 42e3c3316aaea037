/*
 * Returns the device screen height in pixels from the system resources' display metrics.
 */
package com.teldetia.base.util;

import android.content.res.Resources;

public class UIHelper {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
