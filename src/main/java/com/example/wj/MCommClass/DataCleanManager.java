/*
 * Measures and empties a cache directory. getFolderSize walks the tree recursively and sums file
 * lengths. getFormatSize turns the byte count into a two-decimal KB, MB or GB string.
 * cleanCustomCache deletes the contents depth-first and keeps the top directory.
 */
package com.example.wj.MCommClass;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算与清理
 */
public class DataCleanManager {

    /**
     * 目录总大小，如 "0K"、"3.52MB"
     */
    public static String getCacheSize(File dir) throws Exception {
        return getFormatSize(getFolderSize(dir));
    }

    /**
     * 删除目录下的所有文件
     */
    public static void cleanCustomCache(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            if (file.isDirectory()) {
                cleanCustomCache(file.getPath());
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a plain file and for a missing or unreadable path, so a file
        // adds its length and anything else adds 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // Example: 3,690,000 bytes is 3603.52 KB, which is at least 1024, so it becomes 3.519 MB
        // and shows as "3.52MB"; anything under 1024 bytes shows as "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
