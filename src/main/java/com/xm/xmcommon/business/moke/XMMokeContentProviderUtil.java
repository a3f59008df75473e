/*
 * Reads one string from a content provider whose authority is the package name plus
 * ".moke.provider", falling back to a caller default.
 */
package com.xm.xmcommon.business.moke;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 读取保活模块（另一进程）通过 ContentProvider 共享的状态值，没有该模块时返回默认值
 */
public class XMMokeContentProviderUtil {

    public static String getString(Context context, String key, String defValue) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".moke.provider/" + key);
        // The cursor is closed automatically; a null cursor, no rows or any exception yields
        // defValue, and only column 0 of the first row is read.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
