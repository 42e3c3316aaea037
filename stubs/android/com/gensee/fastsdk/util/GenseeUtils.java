// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central).
package com.gensee.fastsdk.util;

import android.content.Context;

public class GenseeUtils {
    /** There is no crash-log server here, so nothing is sent. */
    public static void autoSendCrashLog(Context context) {
    }
}
