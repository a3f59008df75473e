package com.security.device.network;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Number of images on the device (sent as "imagecount"); empty when they cannot be read.
 */
public class MacInfo {

    private static String imageCount = "";

    /**
     * Empty when the query returns no cursor or fails, e.g. without media read permission.
     */
    public static void init(Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            imageCount = cursor == null ? "" : String.valueOf(cursor.getCount());
        } catch (Exception e) {
            imageCount = "";
        }
    }

    public static String getImageCount() {
        return imageCount;
    }
}
