package com.drarelin.business.pay;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.utils.share.WeChatManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付请求（设置页issue的类；此处只有H5与布施弹窗调用的成员）
 */
public class WxPayRequester {

    public static boolean payResultHandled;
    public static String payMessage;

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
        return WeChatManager.getInstance(AppContext.getContext()).getApi().sendReq(req);
    }
}
