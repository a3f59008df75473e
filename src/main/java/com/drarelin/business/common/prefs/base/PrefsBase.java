/*
 * Base for named preference stores: a subclass supplies the file name through getPrefsName, and
 * putString and getString share one SharedPreferences instance that is opened on first use.
 */
package com.drarelin.business.common.prefs.base;

import android.content.SharedPreferences;

import com.drarelin.business.AppContext;

public abstract class PrefsBase {
    private SharedPreferences prefs;

    public boolean putString(String key, String value) {
        // commit writes synchronously and returns whether the write reached storage.
        return getPrefs().edit().putString(key, value).commit();
    }

    protected abstract String getPrefsName();

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            // Opened once and cached, so getPrefsName is only consulted on the first access; mode
            // 0 is MODE_PRIVATE.
            prefs = AppContext.getContext().getSharedPreferences(getPrefsName(), 0);
        }
        return prefs;
    }
}
