/*
 * Initializes the XMShuMeiFlavor SDK from the global config and, when it reports a server id,
 * notifies every ISmDeviceIdCallback registered in XMServiceManager.
 */
package com.xm.xmcommon.thirdsdkmodule.shumei;

import android.content.Context;

import com.xm.thirdsdk.ashum.ISmDeviceIdCallback;
import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.thirdsdk.ashum.XMShuMeiFlavor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMStringUtil;

/**
 * 数美sdk：用配置初始化，设备id获取到后通知所有回调
 */
public class XMShuMeiHelper {

    public static void initShuMeiSdk(Context context) {
        ShuMeiParamConfig config = XMGlobal.getConfig().getShuMeiParamConfig();
        // With no config or an empty organization the SDK is skipped, and no id callback is
        // registered either.
        if (config == null || XMStringUtil.isEmpty(config.getOrganization())) {
            return;
        }
        // The last argument is true only when a host is configured.
        XMShuMeiFlavor.getInstance().initShumeiSdk(context, config, !XMStringUtil.isEmpty(config.getHost()));
        XMShuMeiFlavor.getInstance().registerServerIdCallback(() -> {
            // The list is read when the event fires, so callbacks added after init are still
            // notified.
            for (ISmDeviceIdCallback callback : XMServiceManager.getInstance().getSmDeviceIdCallbackList()) {
                callback.onFetchSuccess();
            }
        });
    }

    public static String getSmDeviceId() {
        return XMShuMeiFlavor.getInstance().getSmDeviceId();
    }
}
