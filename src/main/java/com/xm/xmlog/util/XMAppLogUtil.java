/*
 * Holds the log SDK's ready-made listeners for the common SDK. Lifecycle changes send open logs
 * and drive online-time tracking, and going to the background uploads cached activity, event and
 * page logs. Arrivals of the oaid, device id, advertising id and attribution retry the install log
 * through InstallLogger; screen events send open logs; share installs are uploaded through
 * InstallLogger. Two static flags carry state from one lifecycle call to the next.
 */
package com.xm.xmlog.util;

import android.app.Activity;

import com.xm.thirdsdk.ashum.ISmDeviceIdCallback;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.moke.IXMMokeCallBack;
import com.xm.xmcommon.business.shareIntall.IXMShareInstallLogUpload;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IGoogleIdCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmlog.logger.ActivityLogger;
import com.xm.xmlog.logger.AppOnlineLogger;
import com.xm.xmlog.logger.EventLogger;
import com.xm.xmlog.logger.InstallLogger;
import com.xm.xmlog.logger.OpenLogger;
import com.xm.xmlog.logger.PageOnlineLogger;
import com.xm.xmlog.manager.LogSpManager;

/**
 * 日志sdk与公共sdk之间的回调：前后台切换、各种id获取成功、归因、亮灭屏、分享安装上报
 */
public class XMAppLogUtil {

    /** 本次前台是否由三方广告页面打开 */
    private static boolean isExternalAdOpen;
    /** 是否到过后台，之后回到前台记为后台转前台 */
    private static boolean hasBeenBackground;

    public static final XMActivityLifecycleMonitor.AppLifeCallback appLifeCallback = new XMActivityLifecycleMonitor.AppLifeCallback() {

        @Override
        public void onAppForeground(Activity activity) {
            // Reset on every foreground; a null activity, as from tryTriggerAppForeground, counts
            // as not an external ad.
            isExternalAdOpen = activity != null && AppHostLinkManager.getInstance().isExternalAdActivity(activity.getClass().getName());
            AppOnlineLogger.onAppForeground();
            // External ad takes priority over a return from background; the first foreground
            // before any background sends a null extra.
            String extra = isExternalAdOpen ? OpenLogger.EXTRA_OPEN_STATE_EXTERNAL_AD
                    : hasBeenBackground ? OpenLogger.EXTRA_OPEN_STATE_BACKGROUND : null;
            OpenLogger.uploadOpenLog(OpenLogger.NORMAL_REPORT, extra);
        }

        @Override
        public void onAppBackground(Activity activity) {
            // Set before the uploads and never cleared, so every foreground after the first
            // background is tagged as a background return.
            hasBeenBackground = true;
            // Passes the flag as set at the most recent foreground.
            AppOnlineLogger.onAppBackground(isExternalAdOpen);
            // 到后台时上报缓存的日志
            ActivityLogger.uploadAppActLog();
            // Cached logs are uploaded in this order: activity, event, then page online.
            EventLogger.uploadAppEventLog();
            PageOnlineLogger.uploadOnlineLog();
        }

        @Override
        public void tryTriggerAppForeground() {
            // Re-runs foreground handling with a null activity, only when the app is already in
            // front.
            if (XMActivityLifecycleMonitor.isAppOnForeground()) {
                this.onAppForeground(null);
            }
        }
    };

    public static final IOaidCallback oaidCallback = new IOaidCallback() {
        @Override
        public void onFetchSuccess() {
            // Every oaid arrival calls the install-log upload with true.
            InstallLogger.uploadInstallLogIfNeed(true);
            // When the stored flag is set, one more open log goes out tagged OAID_AGAIN_REPORT.
            if (LogSpManager.getInstance().getBoolean("key_open_log_need_again_report_oaid", false)) {
                OpenLogger.uploadOpenLog(OpenLogger.OAID_AGAIN_REPORT, false);
            }
        }
    };

    public static final ISmDeviceIdCallback smDeviceIdCallback = new ISmDeviceIdCallback() {
        @Override
        public void onFetchSuccess() {
            // The device id arrival triggers the same install-log call as the oaid.
            InstallLogger.uploadInstallLogIfNeed(true);
        }
    };

    public static final IGoogleIdCallback googleIdCallback = new IGoogleIdCallback() {
        @Override
        public void onFetchSuccess() {
            // The advertising id arrival triggers the same install-log call as the oaid.
            InstallLogger.uploadInstallLogIfNeed(true);
        }
    };

    public static final IAttributionInfoCallback attributionInfoCallback = new IAttributionInfoCallback() {
        @Override
        public void onSuccess(String srcQid, String srcPlat) {
            // Passes FORM_ATTRIBUTION_INFO as the source; the qid and platform themselves are not
            // used here.
            InstallLogger.uploadInstallLogIfNeed(true, InstallLogger.FORM_ATTRIBUTION_INFO);
        }

        @Override
        public void onFail() {
        }
    };

    public static final IXMMokeCallBack mokeCallBack = new IXMMokeCallBack() {
        @Override
        public void onScreenOn() {
            // Screen-on is sent as a normal open log with the screen-on extra.
            OpenLogger.uploadOpenLog(OpenLogger.NORMAL_REPORT, OpenLogger.EXTRA_OPEN_STATE_SCREEN_ON);
        }

        @Override
        public void onScreenOff() {
            // Screen-off is sent as a normal open log with the screen-off extra.
            OpenLogger.uploadOpenLog(OpenLogger.NORMAL_REPORT, OpenLogger.EXTRA_OPEN_STATE_SCREEN_OFF);
        }
    };

    public static final IXMShareInstallLogUpload shareInstallLogUploadProxy = new IXMShareInstallLogUpload() {
        @Override
        public void uploadInstallLog(String installBatchId, String shareInstallQid, UploadCallback callback) {
            // Hands the batch id, qid and callback to InstallLogger unchanged; the callback fires
            // only when that call reports success.
            InstallLogger.uploadShareInstallLog(installBatchId, shareInstallQid, callback);
        }
    };
}
