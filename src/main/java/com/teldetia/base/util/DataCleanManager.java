/*
 * Empties the cache, external cache or files directory through deleteFilesByDirectory, which
 * deletes children before their parent directory.
 */
package com.teldetia.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Deletes the contents of the app's own directories; the directories themselves stay.
 */
public class DataCleanManager {

    /** /data/data/(package)/cache */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** (external storage)/Android/data/(package)/cache, only while the storage is mounted. */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** /data/data/(package)/files */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        // A null directory, such as getExternalCacheDir with no usable storage, or a plain file is
        // skipped.
        if (directory != null && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                // Recursing first empties each subdirectory before its own delete; delete results
                // are ignored, so anything that cannot be removed stays without notice.
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
