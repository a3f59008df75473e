/*
 * Sends a WeChat request to open a release-build mini program at the given page path. It first
 * checks that WeChat is installed; if it is not, it shows a short toast and returns false.
 */
package com.drarelin.business.nativeh5.miniprogram;

import android.content.Context;

import com.dzaoxian.muyu.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.utils.share.WeChatManager;

/**
 * 微信小程序跳转器
 * <p>
 * 封装 WXLaunchMiniProgram.Req 的发送逻辑 & 微信安装检测。
 */
public class MiniProgramLauncher {

    /**
     * 跳转微信小程序
     *
     * @param context  Context
     * @param path     小程序页面路径（如 "/pages/index/index"）
     * @param userName 小程序原始 ID
     * @return 是否成功发送请求
     */
    public static boolean openMiniProgram(Context context, String path, String userName) {
        if (WeChatManager.getInstance(context).isWeChatInstalled()) {
            final IWXAPI api = WeChatManager.getInstance(context).getApi();
            // WeChat is brought up first, and then the launch request is sent through the same API
            // instance.
            api.openWXApp();
            final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The result is whatever sendReq reports for handing the request to the SDK. It does
            // not report whether the mini program actually opened.
            return api.sendReq(req);
        } else {
            // No request is built or sent when WeChat is missing.
            ToastShortcuts.showResId(R.string.cz);
            return false;
        }
    }
}
