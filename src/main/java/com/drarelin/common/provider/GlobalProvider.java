package com.drarelin.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * 跨进程的key-value存储
 */
public class GlobalProvider extends ContentProvider {

    private static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".GlobalProvider");
    }

    public static String getString(Context context, String key, String defValue) {
        Bundle result = context.getContentResolver().call(getUri(context), "getString", key, null);
        // A null reply, or a reply with no "value", yields defValue. The provider leaves the
        // bundle empty when the key is absent.
        return result == null ? defValue : result.getString("value", defValue);
    }

    public static void putString(Context context, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString("value", value);
        context.getContentResolver().call(getUri(context), "putString", key, extras);
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        SharedPreferences prefs = getContext().getSharedPreferences("global_provider", Context.MODE_PRIVATE);
        Bundle result = new Bundle();
        if ("putString".equals(method)) {
            // commit() writes to disk before call returns. A null value removes the key, after
            // which getString returns the caller's default.
            prefs.edit().putString(key, extras.getString("value")).commit();
        } else if (prefs.contains(key)) {
            result.putString("value", prefs.getString(key, null));
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed here, because the preferences are opened on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
