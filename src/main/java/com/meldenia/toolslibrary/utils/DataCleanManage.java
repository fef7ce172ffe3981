/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize sums
 * file sizes recursively and formats the total; cleanApplicationData deletes everything inside
 * both directories but keeps the directories themselves.
 */
package com.meldenia.toolslibrary.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManage {

    public static String getTotalCacheSize(Context context) {
        // The external cache dir may be null, and getSize counts null as 0.
        double size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // For example, 1572864 bytes becomes 1536 KB and then 1.5 MB, printed as "1.5MB"; GB is
        // the largest unit.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, so that file's own length is used.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are deleted first, because File.delete fails on a non-empty directory.
            deleteContents(f);
            f.delete();
        }
    }
}
