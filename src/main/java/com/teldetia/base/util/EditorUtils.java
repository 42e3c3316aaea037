/*
 * Saves a SharedPreferences editor's pending changes, choosing the call by platform level.
 */
package com.teldetia.base.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

public class EditorUtils {
    public EditorUtils() {
    }

    public static void fastCommit(SharedPreferences.Editor editor) {
        // On API 17 and below the nested layer calls apply, which queues the write asynchronously;
        // newer levels call commit, which writes synchronously and whose result is discarded.
        if(Build.VERSION.SDK_INT <= 17) {
            EditorUtils.GingerbreadCompatLayer.fastCommit(editor);
        } else {
            editor.commit();
        }

    }

    @TargetApi(9)
    public static class GingerbreadCompatLayer {
        private GingerbreadCompatLayer() {
        }

        public static void fastCommit(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
