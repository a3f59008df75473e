/*
 * Converts bitmaps to and from byte form: it decodes a Base64 string into a bitmap, compresses a
 * bitmap at quality 100 as PNG or a chosen format, picks a format from a file path, and makes a
 * square crop before compressing. Every encoder returns null for a null bitmap.
 */
package com.drarelin.lib.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 */
public class BitmapUtils {
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image.
     */
    public static Bitmap decodeBase64(String string) {
        byte[] bitmapArray;
        bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            data = bos.toByteArray();
        }
        return data;
    }

    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bos);
            data = bos.toByteArray();
        }
        return data;
    }

    /**
     * Only a lowercase ".png" suffix selects PNG; ".PNG", an empty path or a null path falls back
     * to JPEG.
     */
    public static Bitmap.CompressFormat formatFor(String path) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (!TextUtils.isEmpty(path) && path.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        }
        return format;
    }

    /**
     * Keeps the top-left square whose side is the shorter dimension, so a 300x500 bitmap yields
     * its top 300x300 region; PNG gets an ARGB_8888 canvas so alpha survives, and other formats
     * use RGB_565, which has no alpha.
     */
    public static byte[] cropSquareBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        byte[] data = null;
        if (bitmap != null) {
            int size = 0;
            if (bitmap.getHeight() > bitmap.getWidth()) {
                size = bitmap.getWidth();
            } else {
                size = bitmap.getHeight();
            }
            Bitmap newBitmap = Bitmap.createBitmap(size, size, format == Bitmap.CompressFormat.PNG ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            Rect rect = new Rect(0, 0, size, size);
            canvas.drawBitmap(bitmap, rect, rect, null);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            newBitmap.compress(format, 100, bos);
            // Only the temporary square bitmap is recycled once it is compressed, and the input
            // bitmap stays usable for the caller.
            newBitmap.recycle();
            data = bos.toByteArray();
            try {
                bos.close();
            } catch (Exception e) {
            }
        }
        return data;
    }
}
