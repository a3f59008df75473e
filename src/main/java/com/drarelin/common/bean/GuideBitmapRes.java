/*
 * Pairs a bitmap with the left and top coordinates where it is placed.
 */
package com.drarelin.common.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GuideBitmapRes implements Serializable {
    /**
     * Marked transient because Bitmap is not Serializable. After a serialize round trip, getBitmap
     * returns null while left and top survive.
     */
    private transient Bitmap bitmap;
    private float left;
    private float top;

    public GuideBitmapRes(Bitmap bitmap, float left, float top) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }
}
