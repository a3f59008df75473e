/*
 * Singleton over the "xm_log_sp" SharedPreferences file for the log SDK's strings and booleans.
 * Each call fetches the file through XMGlobal's context, so that context must be set first. Writes
 * use apply(): memory is updated at once and disk later.
 */
package com.xm.xmlog.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.base.XMGlobal;

/**
 * 日志sdk的本地缓存
 */
public class LogSpManager {

    private static LogSpManager mInstance;

    private LogSpManager() {
    }

    public static LogSpManager getInstance() {
        // Double-checked lazy creation under the class lock; the instance has no fields of its
        // own.
        if (mInstance == null) {
            synchronized (LogSpManager.class) {
                if (mInstance == null) {
                    mInstance = new LogSpManager();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getSp() {
        return XMGlobal.getContext().getSharedPreferences("xm_log_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Null is passed straight through, which SharedPreferences treats the same as removing the
        // key.
        getSp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
