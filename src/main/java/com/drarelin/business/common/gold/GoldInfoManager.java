/*
 * Lazily created, process-wide holder for three values: a money-changed flag, a
 * refresh-after-login flag and the last saved string. Setters overwrite the old value, and only
 * moneyChanged has a getter here.
 */
package com.drarelin.business.common.gold;

/**
 * 金币信息状态：H5 的金币变化标记、登录后刷新标记、最近一次加密结果
 */
public class GoldInfoManager {

    private static GoldInfoManager instance;
    private boolean moneyChanged;
    private boolean refreshAfterLogin;
    private String data;

    public static GoldInfoManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (GoldInfoManager.class) {
                if (instance == null) {
                    instance = new GoldInfoManager();
                }
            }
        }
        return instance;
    }

    public boolean isMoneyChanged() {
        return moneyChanged;
    }

    public void setMoneyChanged(boolean moneyChanged) {
        this.moneyChanged = moneyChanged;
    }

    public void setRefreshAfterLogin(boolean refreshAfterLogin) {
        this.refreshAfterLogin = refreshAfterLogin;
    }

    public void save(String data) {
        this.data = data;
    }
}
