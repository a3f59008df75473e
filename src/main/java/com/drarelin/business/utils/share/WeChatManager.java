/*
 * Holds one IWXAPI instance for the process, created and registered with AppIdConfig.wxAppId on
 * first use. Other code reaches it through getApi() or asks isWeChatInstalled().
 */
package com.drarelin.business.utils.share;

import android.content.Context;

import com.drarelin.business.app.account.config.AppIdConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 SDK 接口
 */
public class WeChatManager {

    private static WeChatManager instance;
    private final IWXAPI api;

    private WeChatManager(Context context) {
        // The application context keeps the singleton from holding an Activity; true asks the SDK
        // to check the app signature.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppIdConfig.wxAppId, true);
        api.registerApp(AppIdConfig.wxAppId);
    }

    public static WeChatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new WeChatManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    public IWXAPI getApi() {
        return api;
    }
}
