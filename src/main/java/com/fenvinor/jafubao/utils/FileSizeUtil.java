/*
 * Sums the bytes of a file, or recursively of everything under a folder. The total is shown with
 * two decimals in the largest fitting unit.
 */
package com.fenvinor.jafubao.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    /**
     * 返回文件（或文件夹内所有文件）的大小，自动换算成B、KB、MB、GB
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        // A missing path is not a directory and File.length returns 0 for it, so it formats as 0B.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step by 1024. For example, 1023 stays 1023B, 1536 gives 1.50KB and 1048576 gives
        // 1.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
