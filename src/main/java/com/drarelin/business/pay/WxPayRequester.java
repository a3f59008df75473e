/*
 * Builds a WeChat PayReq from order fields passed in, plus the configured app id, and sends it
 * through the shared WeChat API. WXPayEntryActivity reads the two static fields.
 */
package com.drarelin.business.pay;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.utils.share.WeChatManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付请求；支付结果页地址与是否已处理供回调页使用
 */
public class WxPayRequester {

    public static boolean payResultHandled;
    public static String payResultUrl;

    public boolean sendPayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign,
                                  String packageValue) {
        PayReq req = new PayReq();
        req.appId = AppIdConfig.wxAppId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // Returns the boolean from sendReq. The payment outcome arrives later through the pay
        // callback activity.
        return WeChatManager.getInstance(AppContext.getContext()).getApi().sendReq(req);
    }
}
