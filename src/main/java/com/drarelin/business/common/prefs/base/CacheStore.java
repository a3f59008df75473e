/*
 * Singleton key-value store built on PrefsBase. Its only choice is the storage name,
 * PrefsKeys.h5Module.
 */
package com.drarelin.business.common.prefs.base;

/**
 * H5模块的键值存储
 */
public class CacheStore extends PrefsBase {

    private static CacheStore instance;

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            // The lock is taken only while the instance is still missing. Later calls return it
            // without locking.
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return PrefsKeys.h5Module;
    }
}
