/*
 * Static helpers that read and write booleans, strings and longs in one app-wide preference file
 * named "muyu". The file is opened lazily on the first call and the same instance is reused by
 * every later call.
 */
package com.drarelin.business.common.prefs.global;

import android.content.SharedPreferences;

import com.drarelin.business.AppContext;

public class GlobalPrefs {

    private static SharedPreferences prefs;

    public static void putBoolean(String key, Boolean value) {
        // commit is synchronous; its success flag is dropped here, while putString returns it.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * defaultValue is unboxed when it is passed on, so it must not be null.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static boolean putString(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putLong(String key, long time) {
        getPrefs().edit().putLong(key, time).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Mode 0 is MODE_PRIVATE.
            prefs = AppContext.getContext().getSharedPreferences("muyu", 0);
        }
        return prefs;
    }
}
