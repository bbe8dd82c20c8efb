/*
 * Measures and empties the app's cache directory through one recursive walk that sums file lengths
 * and, when asked, deletes as it goes.
 */
package com.torlatec.framework.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {
    /**
     * The size of the app's cache folder in MB, to two decimals.
     */
    public static double getAccurateDirSize(Context context) {
        // For example, 1,048,576 bytes give 100 hundredths, returned as 1.0.
        return Math.round(walk(context.getCacheDir(), false) * 100.0 / (1024 * 1024)) / 100.0;
    }

    public static void clean(Context context) {
        walk(context.getCacheDir(), true);
    }

    private static long walk(File file, boolean delete) {
        File[] children = file.listFiles();
        long bytes = children == null ? file.length() : 0;
        for (int i = 0; children != null && i < children.length; i++) {
            bytes += walk(children[i], delete);
            // Each child is deleted only after its own contents, so subdirectories are already
            // empty when deleted; the cache directory itself is kept.
            if (delete) {
                children[i].delete();
            }
        }
        return bytes;
    }
}
