package com.teldetia.base.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileInfoUtils {

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File item : file.listFiles()) {
                size += getFileSize(item);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /** Bytes as text with two decimals, e.g. 1536 gives "1.50KB", 0 gives "0B". */
    public static String FormatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }
}
