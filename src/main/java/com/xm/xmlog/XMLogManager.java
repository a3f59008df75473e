/*
 * Singleton facade that connects the logging module to shared SDK services and passes each report
 * call on to a static logger class. init has to run first: it adds the XMAppLogUtil callbacks to
 * the activity lifecycle monitor, the service manager and the share-install utility, then starts
 * the install upload and re-sends cached share clicks. The report methods add no logic of their
 * own and hand their bean straight to one logger. onReadPhoneStatePermissionGranted does nothing
 * until XMGlobal reports the SDK initialised, and then retries the install upload and sends an
 * open log.
 */
package com.xm.xmlog;

import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMLogUtil;
import com.xm.xmlog.bean.XMActivityBean;
import com.xm.xmlog.bean.XMCustomInstallParamBean;
import com.xm.xmlog.bean.XMCustomOpenParamBean;
import com.xm.xmlog.bean.XMEventBean;
import com.xm.xmlog.logger.ActivityLogger;
import com.xm.xmlog.logger.CustomInstallLogger;
import com.xm.xmlog.logger.CustomOpenLogger;
import com.xm.xmlog.logger.EventLogger;
import com.xm.xmlog.logger.InstallLogger;
import com.xm.xmlog.logger.OpenLogger;
import com.xm.xmlog.util.XMAppLogUtil;

/**
 * 日志管理类，作为日志统计代理类使用
 */
public class XMLogManager {

    private static XMLogManager mInstance = null;

    private XMLogManager() {
    }

    /**
     * 单例模式
     */
    public static XMLogManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (XMLogManager.class) {
                if (mInstance == null) {
                    mInstance = new XMLogManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // This runs before the callback is added to the lifecycle monitor, so it acts on the app
        // state at init time rather than waiting for the next lifecycle event.
        XMAppLogUtil.appLifeCallback.tryTriggerAppForeground();
        //添加一系列的回调监听
        XMActivityLifecycleMonitor.addAppLifeCallback(XMAppLogUtil.appLifeCallback);
        XMServiceManager.getInstance().addOaidCallback(XMAppLogUtil.oaidCallback);
        XMServiceManager.getInstance().addSmDeviceIdCallback(XMAppLogUtil.smDeviceIdCallback);
        XMServiceManager.getInstance().addGoogleIdCallback(XMAppLogUtil.googleIdCallback);
        XMServiceManager.getInstance().addAttributionInfoCallback(XMAppLogUtil.attributionInfoCallback);
        XMServiceManager.getInstance().setXmMokeCallBack(XMAppLogUtil.mokeCallBack);
        //设置分享安装点击回调
        XMShareInstallUtil.setShareInstallUploadProxy(XMAppLogUtil.shareInstallLogUploadProxy);
        // 触发安装上报
        InstallLogger.uploadInstallLogIfNeed(false);
        //缓存的点击上报接口重新上报
        XMShareInstallUtil.reReportLogIfNeed();
        XMLogUtil.d("XmLog init");
    }

    /**
     * 设置唤醒方式
     *
     * @param wakeFrom 唤醒方式
     */
    public void setWakeWay(String wakeFrom) {
        // Stored in a static field of OpenLogger, so every later open report uses this value until
        // it is set again; null is stored as given.
        OpenLogger.wakeFrom = wakeFrom;
    }

    /**
     * 动态权限允许或者其他时机用来触发其他上报等
     */
    public void onReadPhoneStatePermissionGranted() {
        // Without this guard the install and open uploads could run before the common SDK has
        // finished initialising.
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        // 触发安装上报(如果没有安装统计则上报)
        InstallLogger.uploadInstallLogIfNeed(true);
        // 上报打开（标注为权限允许时触发的）
        OpenLogger.uploadOpenLog(OpenLogger.IME_AGAIN_REPORT, false);
    }

    /**
     * 上报用户行为，比如点击，展示，关闭等
     */
    public void reportActivityLog(XMActivityBean actLog) {
        // The bean is passed through unchecked; any validation or batching is left to
        // ActivityLogger.
        ActivityLogger.appAct(actLog);
    }

    /**
     * 上报用户属性，比如登录，关注等
     */
    public void reportEventLog(XMEventBean eventLog) {
        EventLogger.appEvent(eventLog);
    }

    /**
     * 触发安装日志上报(自定义)
     */
    public void reportCustomInstallLog(XMCustomInstallParamBean paramBean) {
        CustomInstallLogger.uploadInstallLog(paramBean);
    }

    /**
     * 触发打开日志上报(自定义)
     */
    public void reportCustomOpenLog(XMCustomOpenParamBean paramBean) {
        CustomOpenLogger.uploadOpenLog(paramBean);
    }
}
