/*
 * Static store for the SDK's Application and config, plus install facts kept in XMCommonSpManager.
 * preInit must run first: apart from isTest, the getters that use mConfig or mApplication
 * dereference them without a null check. init then records the first-open state, the install date
 * and the cover-install flag, and marks the SDK as initialized. The qid resolves to a stored
 * override when resetAppQid has saved a non-empty one, otherwise to the configured value.
 */
package com.xm.xmcommon.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMStringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局的Application、配置和安装信息
 */
public class XMGlobal {

    private static Application mApplication;
    private static XMCommonConfig mConfig;
    private static boolean isSdkInit;
    private static boolean isFirstOpen;

    public static void preInit(Application application, XMCommonConfig config) {
        mApplication = application;
        mConfig = config;
        XMDefaultHostLinkConstant.init(config.isTest());
        XMServiceManager.getInstance().setAttributionInfoListener(config.getAttributionInfoListener());
        XMServiceManager.getInstance().setOaidInitListener(config.getOaidInitListener());
    }

    public static void init() {
        XMCommonSpManager sp = XMCommonSpManager.getInstance();
        // Reads the stored flag and then clears it, so isFirstOpen is true only in the first
        // process that runs init after install; later launches see false.
        isFirstOpen = sp.getBoolean("key_is_app_first_open", true);
        sp.putBoolean("key_is_app_first_open", false);
        // The install date is written only when none is stored, formatted yyMMdd with US locale
        // digits, and is never overwritten here after that.
        if (XMStringUtil.isEmpty(sp.getString("key_install_date", ""))) {
            sp.putString("key_install_date", new SimpleDateFormat("yyMMdd", Locale.US).format(new Date()));
        }
        // The cover-install flag is true whenever the config carries history params.
        HistoryParamHandlerUtil.isCoverInstall = mConfig.getHistoryParams() != null;
        isSdkInit = true;
    }

    public static Context getContext() {
        return mApplication;
    }

    public static XMCommonConfig getConfig() {
        return mConfig;
    }

    public static boolean isSdkInit() {
        return isSdkInit;
    }

    public static boolean isFirstOpen() {
        return isFirstOpen;
    }

    public static boolean isTest() {
        // The only config getter that works without preInit: it returns false when no config is
        // set.
        return mConfig != null && mConfig.isTest();
    }

    public static String getAppTypeId() {
        return mConfig.getAppTypeId();
    }

    public static String getAppSubId() {
        return mConfig.getAppSubId();
    }

    /**
     * 当前qid：分享安装重置过的qid，否则配置的qid
     */
    public static String getAppQid() {
        String qid = XMCommonSpManager.getInstance().getString("key_reset_app_qid", "");
        // An empty stored override falls back to the configured qid, so resetAppQid("") restores
        // the original.
        return XMStringUtil.isEmpty(qid) ? mConfig.getAppQid() : qid;
    }

    /**
     * 配置的原始qid
     */
    public static String getCleanAppQid() {
        return mConfig.getAppQid();
    }

    public static void resetAppQid(String appQid) {
        XMCommonSpManager.getInstance().putString("key_reset_app_qid", appQid);
    }

    public static String getAppVer() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getAppVerInt() {
        PackageInfo info = getPackageInfo();
        // The integer versionCode as a string; empty when the package lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppSmallVer() {
        return mConfig.getSmallVer();
    }

    public static String getAppSmallVerInt() {
        String smallVer = mConfig.getSmallVer();
        // Removes every non-digit, so "1.2.3" becomes "123". A null small version gives "".
        return smallVer == null ? "" : smallVer.replaceAll("\\D", "");
    }

    /**
     * 安装日期 yyMMdd
     */
    public static String getInstallDate() {
        return XMCommonSpManager.getInstance().getString("key_install_date", "");
    }

    public static long getAppLastInstallTime() {
        return XMCommonSpManager.getInstance().getLong("key_app_last_install_time", 0);
    }

    public static void recordAppLastInstallTime() {
        // Stores the current wall-clock millis; getAppLastInstallTime returns 0 until this has run
        // once.
        XMCommonSpManager.getInstance().putLong("key_app_last_install_time", System.currentTimeMillis());
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Any exception gives null, which the version getters turn into "".
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
