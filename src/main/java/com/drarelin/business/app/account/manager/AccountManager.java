/*
 * Process-wide holder of the current AccountInfo. It loads the account from AccountStorage once on
 * creation, and on each save it replaces the in-memory copy, persists it and may dispatch an
 * AppEvent. A user counts as logged in only when an AccountInfo exists, it has a record for the
 * current platform and its online flag is set. When that fails, the string getters return "" and
 * getPreferredLoginInfo returns null. logout clears the online flag and saves with event code 5
 * rather than deleting the stored account.
 */
package com.drarelin.business.app.account.manager;

import android.content.Context;

import com.drarelin.business.app.account.bean.AccountInfo;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.storage.AccountStorage;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.lifecycle.AppEventNotifier;

import java.util.Map;

/**
 * 登录状态管理
 */
public class AccountManager {
    private Context context;
    private static volatile AccountManager instance;

    //当前账号信息
    private AccountInfo accountInfo;

    /**
     * Double-checked locking on a volatile field; only the first call's context is used, and the
     * application context is kept so no activity is held for the process lifetime.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        // accountInfo stays null when nothing was stored or the stored JSON could not be parsed;
        // every getter below handles that case.
        loadAccountInfo(this.context);
    }

    /**
     * 读取用户缓存信息
     */
    private synchronized void loadAccountInfo(Context context) {
        this.accountInfo = AccountStorage.loadAccount(context);
    }

    /**
     * 保存用户缓存信息
     */
    public synchronized void saveAccount(AccountInfo accountInfo, AppEvent appEvent) {
        // Memory is updated before the disk write and the event, so listeners that react to the
        // event read the new state through this manager.
        setAccountInfo(accountInfo);

        AccountStorage.saveAccount(context, accountInfo);

        if (null != appEvent) {
            AppEventNotifier.getInstance().dispatchEvent(appEvent);
        }
    }

    private void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 获取当前登录平台
     */
    public int getCurPlatform() {
        // -1 means no account is loaded.
        return accountInfo != null ? accountInfo.getCurPlatform() : -1;
    }

    /**
     * 获取当前平台的登录账号信息
     */
    public LoginInfo getCurLoginInfo() {
        return accountInfo != null ? accountInfo.getAccountMap().get(accountInfo.getCurPlatform()) : null;
    }

    public LoginInfo getLoginInfo(int platform) {
        return accountInfo != null ? accountInfo.getAccountMap().get(platform) : null;
    }

    public String getAccid() {
        // Returns "" rather than a stale value when the account is stored but offline.
        return !isLoggedIn() ? "" : accountInfo.getAccid();
    }

    public String getMid() {
        return !isLoggedIn() ? "" : accountInfo.getMid();
    }

    public String getMobile() {
        return !isLoggedIn() ? "" : accountInfo.getMobile();
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        if (null == accountInfo) return false;
        LoginInfo info = getCurLoginInfo();
        if (null == info) return false;
        // A record for the current platform is required before the online flag counts, so a saved
        // account whose platform has no entry reads as logged out.
        return accountInfo.isOnLine();
    }

    public void logout() {
        if (null == accountInfo) {
            return;
        }
        accountInfo.setOnLine(false);
        // The account stays on disk with its online flag false; listeners receive event code 5
        // through saveAccount.
        saveAccountWithType(accountInfo, 5);
    }


    /**
     * 保存用户登录状态
     *
     * @param accountInfo 用户信息
     * @param eventType   事件编码
     */
    public synchronized void saveAccountWithType(AccountInfo accountInfo, int eventType) {
        AppEvent appEvent = new AppEvent();
        appEvent.setCode(eventType);

        saveAccount(accountInfo, appEvent);
    }


    public String getLoginToken() {
        return !isLoggedIn() ? "" : accountInfo.getLoginToken();
    }

    public String getAccount() {
        if (!isLoggedIn()) {
            return "";
        } else {
            LoginInfo loginInfo = getCurLoginInfo();
            return null != loginInfo ? loginInfo.getAccount() : "";
        }
    }

    public String getTsid() {
        return !isLoggedIn() ? "" : accountInfo.getTsid();
    }

    //邀请码
    public String getInviteCode() {
        return !isLoggedIn() ? "" : accountInfo.getInviteCode();
    }

    //头像
    public String getFigureUrl() {
        LoginInfo info = getPreferredLoginInfo();
        return info != null ? info.getFigureurl() : "";
    }

    //昵称
    public String getNickname() {
        LoginInfo info = getPreferredLoginInfo();
        return info != null ? info.getNickname() : "";
    }

    /**
     * 获取优先级高的账号信息，优先返回平台2的账号，没有则返回当前登录方式对应的信息
     */
    public LoginInfo getPreferredLoginInfo() {
        if (!isLoggedIn()) {
            return null;
        }
        // Example: with records for platforms 0 and 2 and current platform 0, the platform 2
        // record is returned; with only platform 0 present, the current record is returned.
        Map<Integer, LoginInfo> accountsMap = accountInfo.getAccountMap();
        if (accountsMap == null) {
            return null;
        } else if (accountsMap.containsKey(2)) {
            return accountsMap.get(2);
        } else {
            return getCurLoginInfo();
        }
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setHaveInvited(boolean haveInvited) {
        if (!isLoggedIn()) {
            return;
        }
        // Changes only the in-memory object; nothing is written to storage until the next
        // saveAccount.
        accountInfo.setHaveInvited(haveInvited);
    }


    public String getRegDate() {
        // Unlike most getters here, no login check is made, so a stored but offline account still
        // yields its date.
        LoginInfo info = getCurLoginInfo();
        return null != info ? info.getRegDate() : "";
    }

    //是否存在平台2的账号信息，"1" 或 "0"
    public String getWeChatBoundFlag() {
        // Reports "1" whenever a platform 2 record exists, even while logged out.
        return getLoginInfo(2) != null ? "1" : "0";
    }

    // 是否使用默认登录方式登录
    public boolean isDefaultPlatform() {
        return getCurPlatform() == 0;
    }

    public void setVip(boolean vip) {
        if (!isLoggedIn()) {
            return;
        }
        // Like setHaveInvited, this change lives in memory only until the account is saved again.
        accountInfo.setVip(vip);
    }

}
