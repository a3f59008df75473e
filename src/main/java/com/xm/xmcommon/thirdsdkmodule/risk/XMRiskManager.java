/*
 * Stateless singleton whose one action hands a context to XMRiskFlavor, initializing and then
 * starting its risk collection.
 */
package com.xm.xmcommon.thirdsdkmodule.risk;

import android.content.Context;

import com.xm.thirdsdk.arisk.XMRiskFlavor;

/**
 * 设备风险信息采集的启动
 */
public class XMRiskManager {

    private static XMRiskManager mInstance;

    private XMRiskManager() {
    }

    /**
     * Lazily created under a class lock; with no fields, the instance serves only as an entry
     * point.
     */
    public static XMRiskManager getInstance() {
        if (mInstance == null) {
            synchronized (XMRiskManager.class) {
                if (mInstance == null) {
                    mInstance = new XMRiskManager();
                }
            }
        }
        return mInstance;
    }

    public void initSecuritySdk(Context context) {
        // Both calls go to the same XMRiskFlavor singleton, init first, then start.
        XMRiskFlavor.getInstance().initRiskSdk(context);
        XMRiskFlavor.getInstance().start();
    }
}
