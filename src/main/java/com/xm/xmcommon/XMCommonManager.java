/*
 * Entry point that a host app drives in two steps. preInit validates the Application and config,
 * hands them to XMGlobal and registers the activity lifecycle monitor. init then starts the
 * third-party modules, location, XMMokeReceiver registration, first-install srcqid polling and a
 * rate-limited attribution fetch. A foreground callback refreshes host links and the srcqid at
 * most once per day, and the attribution fetch at init is capped at three per day; both limits are
 * kept in XMCommonSpManager storage. The other public methods forward directly to the
 * share-install, srcqid and location managers.
 */
package com.xm.xmcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.location.XMLocationManager;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.moke.XMMokeReceiver;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.thirdsdkmodule.oaid.XMOaidHelper;
import com.xm.xmcommon.thirdsdkmodule.risk.XMRiskManager;
import com.xm.xmcommon.thirdsdkmodule.shumei.XMShuMeiHelper;
import com.xm.xmcommon.util.XMDateUtil;
import com.xm.xmcommon.util.XMLogUtil;

import org.json.JSONObject;

public class XMCommonManager {

    private static XMCommonManager mInstance;

    private XMCommonManager() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static XMCommonManager getInstance() {
        if (mInstance == null) {
            synchronized (XMCommonManager.class) {
                if (mInstance == null) {
                    mInstance = new XMCommonManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 外提组件的预初始化
     */
    public void preInit(Application application, XMCommonConfig config) {
        // Fails fast with IllegalArgumentException on a null Application, a null config, or an
        // appTypeId that is null or empty. Nothing is stored unless all three checks pass.
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }
        if (TextUtils.isEmpty(config.getAppTypeId())) {
            throw new IllegalArgumentException("appTypeId can not be null");
        }
        // 保存Application和配置
        XMGlobal.preInit(application, config);
        // 注册宿主页面的生命状态监听
        XMActivityLifecycleMonitor.register(application);

        XMLogUtil.d("XmCommon preInit");
    }

    /**
     * 外提组件的初始化
     */
    public void init() {
        // Meant to follow preInit: the context read below comes from XMGlobal, and preInit is
        // where XMGlobal receives the Application.
        XMGlobal.init();
        // Runs the foreground work by hand before registering the callback. An app that is already
        // in the foreground produces no new foreground transition for the monitor to report.
        commonAppLifeCallback.tryTriggerAppForeground();
        XMActivityLifecycleMonitor.addAppLifeCallback(commonAppLifeCallback);

        // 初始化各个三方组件
        Context context = XMGlobal.getContext();
        XMOaidHelper.initOaidSdk(context);
        XMShuMeiHelper.initShuMeiSdk(context);
        XMRiskManager.getInstance().initSecuritySdk(context);
        XMFlavorShade.getInstance().initGoogleId(context);

        // 启动定位
        XMLocationManager.getInstance().startLoadLocation(context);
        // 注册moke
        XMMokeReceiver.register(context);
        // 首次安装，初始化获取srcqid
        AppSrcqidManager.getInstance().executePollingTaskWhenFirstInstall();
        // 每天限次拉取归因信息
        fetchAttributionInfoWithLimit();

        XMLogUtil.d("XmCommon init");
    }

    /**
     * 处理分享安装的数据
     */
    public void handleShareInstallData(Context context, String data) {
        XMShareInstallUtil.handleShareInstallData(context, data);
    }

    /**
     * 清除登陆取字段后就不再使用的数据
     */
    public void clearInviteInfoAfterLogin() {
        XMShareInstallUtil.clearInviteInfoAfterLogin();
    }

    /**
     * 主动去服务器获取归因信息
     */
    public void fetchAttributionInfo(IAttributionInfoCallback callback) {
        AppSrcqidManager.getInstance().fetchAttributionInfo(callback);
    }

    /**
     * 启动定位获取地址
     */
    public void startLoadLocation(Context context) {
        XMLocationManager.getInstance().startLoadLocation(context);
    }

    /**
     * 设置归因信息
     */
    public void setAttributionInfo(String platform, String qid) {
        // AppSrcqidManager takes qid first and platform second, the reverse of this method's
        // parameter order.
        AppSrcqidManager.getInstance().setAttributionInfo(qid, platform);
    }

    /**
     * app回到前台时拉取域名配置并尝试刷新srcqid
     */
    private final XMActivityLifecycleMonitor.AppLifeCallback commonAppLifeCallback = new XMActivityLifecycleMonitor.AppLifeCallback() {

        @Override
        public void onAppForeground(Activity activity) {
            // The activity argument is never used, which is why tryTriggerAppForeground can pass
            // null.
            AppHostLinkManager.getInstance().fetchHostLink();
            // 处理srcqid
            tryUpdateAppSrcqidInfo();
        }

        /**
         * app当前在前台时，主动触发一次前台回调
         */
        @Override
        public void tryTriggerAppForeground() {
            if (XMActivityLifecycleMonitor.isAppOnForeground()) {
                this.onAppForeground(null);
            }
        }

        @Override
        public void onAppBackground(Activity activity) {

        }

        /**
         * 每天最多主动刷新一次srcqid
         */
        private void tryUpdateAppSrcqidInfo() {
            // Zero, the default when the key was never written, means no refresh has happened yet
            // and lets the fetch go ahead.
            long lastUpdateTime = XMCommonSpManager.getInstance().getLong("key_src_qid_last_update_time", 0);
            // 1. 同一天内不获取
            if (lastUpdateTime > 0 && XMDateUtil.isToday(lastUpdateTime)) {
                return;
            }
            // 2. 记录本次更新时间并拉取
            XMCommonSpManager.getInstance().putLong("key_src_qid_last_update_time", System.currentTimeMillis());
            AppSrcqidManager.getInstance().fetchDataFromServer(null);
        }
    };

    /**
     * 同一天内fetchData获取次数限制
     */
    private void fetchAttributionInfoWithLimit() {
        try {
            // Stored as a JSON object that maps each day string from XMDateUtil.formatYMD to that
            // day's fetch count. Entries for earlier days are never removed.
            String countStr = XMCommonSpManager.getInstance().getString("key_src_qid_fetch_times_info", "");
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(countStr)) {
                try {
                    jsonObject = new JSONObject(countStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty or unparsable stored string starts a fresh object, which resets today's
            // count to zero.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            String today = XMDateUtil.formatYMD(System.currentTimeMillis());
            int count = jsonObject.optInt(today, 0);
            // Example: a stored count of 2 for today passes the check, becomes 3, is saved, and a
            // fetch runs. The next call that day reads 3 and returns without fetching.
            if (count >= 3) {
                return;
            }
            count += 1;
            try {
                jsonObject.put(today, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The raised count is saved before the fetch, so every attempt counts toward the daily
            // limit whatever its outcome.
            XMCommonSpManager.getInstance().putString("key_src_qid_fetch_times_info", jsonObject.toString());
            AppSrcqidManager.getInstance().fetchDataFromServer(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
