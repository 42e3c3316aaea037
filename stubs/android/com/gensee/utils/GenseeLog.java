// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central).
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
