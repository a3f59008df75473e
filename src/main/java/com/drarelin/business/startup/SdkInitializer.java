/*
 * Sets up the common SDK in two phases. preInit builds an XMCommonConfig from app resources,
 * channel info, the shared executor and AccountCustomParams, and hands it to
 * XMCommonManager.preInit. init then registers an OAID callback that triggers guest login, and
 * starts the common manager and the log manager.
 */
package com.drarelin.business.startup;

import android.app.Application;
import android.content.Context;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.device.ChannelInfo;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.custom.AccountCustomParams;
import com.drarelin.lib.common.util.ExecutorProvider;
import com.drarelin.lib.common.util.ThreadUtils;
import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmlog.XMLogManager;

/**
 *  SDK模块
 */
public class SdkInitializer {
    /**
     * Must run before init, because it registers the configuration the later init relies on.
     */
    public static void preInit(Application application){
        Context applicationContext = application.getApplicationContext();
        // The app type id and the ShuMei organization both come from string resources.
        String mAppTypeId = applicationContext.getResources().getString(R.string.a6);
        ShuMeiParamConfig paramConfig = new ShuMeiParamConfig();
        paramConfig.setOrganization(applicationContext.getString(R.string.el));
        paramConfig.setAppid(applicationContext.getPackageName());
        AccountCustomParams customParams = new AccountCustomParams();
        // Channel and small version are read from ChannelInfo, test mode is off, and the SDK gets
        // the shared executor from ExecutorProvider.
        XMCommonConfig config = new XMCommonConfig.Builder()
                .setAppTypeId(mAppTypeId)
                .setAppQid(ChannelInfo.getChannel(applicationContext))
                .setSmallVer(ChannelInfo.getSmallVersion(applicationContext))
                .setTest(false)
                .setShuMeiParamConfig(paramConfig)  // 数美相关
                .setCustomParams(customParams)
                .setExecutorService(ExecutorProvider.getExecutor())
                .build();
        XMCommonManager.getInstance().preInit(application, config);
    }

    public static void init(){
        // 等待oaid回调成功，自动login
        XMServiceManager.getInstance().addOaidCallback(new IOaidCallback() {
            @Override
            public void onFetchSuccess() {
                // 等待oaid获取成功后，启动游客登录
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GuestLoginHelper.loginIfNeeded();
                    }
                }, 100);
            }
        });
        // The common manager is started before the log manager.
        XMCommonManager.getInstance().init();
        XMLogManager.getInstance().init();
    }
}
