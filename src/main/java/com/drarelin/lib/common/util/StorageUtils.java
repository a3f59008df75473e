/*
 * Small storage helpers that probe whether a file can be checked and whether it exists, locate the
 * app's external files directory and the system root directory, and tell whether external storage
 * is mounted.
 */
package com.drarelin.lib.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * 探测文件，[0]为能否访问，[1]为是否存在
     */
    public static boolean[] probeFile(File file) {
        // A null file counts as accessible but absent, {true, false}, while a SecurityException or
        // any other failure from exists() gives {false, false}.
        boolean[] probe = new boolean[2];
        if (file == null) {
            probe[0] = true;
            probe[1] = false;
        } else {
            try {
                probe[1] = file.exists();
                probe[0] = true;
            } catch (Exception e) {
                // 无权限访问
                probe[0] = false;
                probe[1] = false;
            }
        }

        return probe;
    }

    public static File getExternalDir(Context context, String type) {
        // Before KitKat the mounted state is checked first and null is returned when storage is
        // unmounted; from KitKat on, getExternalFilesDir is called directly and can itself return
        // null when storage is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (isExternalStorageMounted()) {
                return context.getExternalFilesDir(type);
            } else {
                return null;
            }
        } else {
            return context.getExternalFilesDir(type);
        }
    }

    public static File getRootDir() {
        // The system partition root, from which SystemUtils reads build.prop.
        return Environment.getRootDirectory();
    }

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts, so a read-only mount returns false, as does any
            // exception.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
