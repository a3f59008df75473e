/*
 * Static entry points, kept from shrinking by @Keep. Screen on and off events go to the callback
 * registered with XMServiceManager. The service restart time is stored here, where
 * XMMokeBusinessManager reads it.
 */
package com.xm.xmcommon.business.moke;

import androidx.annotation.Keep;

import com.xm.xmcommon.manager.XMServiceManager;

@Keep
public class XMMokeFade {

    public static long serviceReStartTime;//服务重新拉起的时间

    @Keep
    public static void onScreenOn() {
        // The event is dropped silently when no callback is registered.
        IXMMokeCallBack callBack = XMServiceManager.getInstance().getXmMokeCallBack();
        if (callBack != null) {
            callBack.onScreenOn();
        }
    }

    @Keep
    public static void onScreenOff() {
        IXMMokeCallBack callBack = XMServiceManager.getInstance().getXmMokeCallBack();
        if (callBack != null) {
            callBack.onScreenOff();
        }
    }

    @Keep
    public static void onServiceReStart(long time) {
        serviceReStartTime = time;
    }
}
