/*
 * Singleton wrapper over the "xm_common_sp" SharedPreferences file for string, long and boolean
 * values. Each call fetches the file again through XMGlobal's context, so that context must be set
 * before any read or write. Writes use apply(), which updates memory at once and persists to disk
 * asynchronously.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.base.XMGlobal;

/**
 * xmcommon的本地缓存，key见XMSpConstant
 */
public class XMCommonSpManager {

    private static XMCommonSpManager mInstance;

    private XMCommonSpManager() {
    }

    public static XMCommonSpManager getInstance() {
        // Double-checked lazy creation under the class lock; the instance has no fields, so the
        // lock only keeps creation to one object.
        if (mInstance == null) {
            synchronized (XMCommonSpManager.class) {
                if (mInstance == null) {
                    mInstance = new XMCommonSpManager();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getSp() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return XMGlobal.getContext().getSharedPreferences("xm_common_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * value为null时删除该key
     */
    public void putString(String key, String value) {
        // A null value removes the key, so a later getString returns the caller's default instead
        // of null.
        if (value == null) {
            getSp().edit().remove(key).apply();
        } else {
            getSp().edit().putString(key, value).apply();
        }
    }

    public long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
