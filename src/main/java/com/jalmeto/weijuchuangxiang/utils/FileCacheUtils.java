package com.jalmeto.weijuchuangxiang.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cache size for the settings screen, and clearing the cache directories.
 */
public class FileCacheUtils {

    /**
     * Total size in bytes of the files under dir, counted through all subdirectories. A null or
     * missing dir counts as 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir, subdirectories included; dir itself stays. A null dir does
     * nothing.
     */
    public static void deleteFilesByDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesByDir(file);
            }
            file.delete();
        }
    }

    /**
     * Byte count as text: under 1 KB in bytes ("0.0B", "512.0B"), above that in KB, MB, GB or TB
     * with two decimals, e.g. 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
