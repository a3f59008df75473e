package com.security.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Security preferences storage.
 */
public class SecurityPrefs {

    private static Context appContext;
    private static SharedPreferences prefs;

    /**
     * Sets the application context.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Stores a value by key.
     */
    public static boolean putValue(String key, String value) {
        // commit() writes synchronously and reports whether the write reached storage, so this
        // call blocks until the file is written.
        return getPrefs().edit().putString(key, value).commit();
    }

    /**
     * Gets a value by key with default.
     */
    public static String getValue(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    /**
     * Opens the private preferences file lazily on first use. setContext must have run before
     * this, or appContext is still null here.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("xm_security_info", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
