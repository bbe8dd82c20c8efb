package com.torlatec.framework.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {
    /**
     * The size of the app's cache folders in MB, to two decimals.
     */
    public static double getAccurateDirSize(Context context) {
        return Math.round(walk(context, false) * 100.0 / (1024 * 1024)) / 100.0;
    }

    public static void clean(Context context) {
        walk(context, true);
    }

    private static long walk(Context context, boolean delete) {
        return walk(context.getCacheDir(), delete) + walk(context.getExternalCacheDir(), delete);
    }

    /**
     * The bytes under a folder, whose content is deleted when asked.
     */
    private static long walk(File file, boolean delete) {
        File[] children = file == null ? null : file.listFiles();
        long bytes = children == null && file != null ? file.length() : 0;
        for (int i = 0; children != null && i < children.length; i++) {
            bytes += walk(children[i], delete);
            if (delete) {
                children[i].delete();
            }
        }
        return bytes;
    }
}
