/*
 * Receives WeChat responses. Only the first PayResp seen while payResultHandled is false opens
 * payResultUrl as an H5 page; other response types are ignored here.
 */
package com.dzaoxian.muyu.wxapi;

import com.drarelin.business.pay.WxPayRequester;
import com.drarelin.common.support.PageNavigator;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付回调入口：首次收到支付结果时打开订单的支付结果页
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp && !WxPayRequester.payResultHandled) {
            WxPayRequester.payResultHandled = true;
            PageNavigator.openH5Url(this, WxPayRequester.payResultUrl);
        }
    }
}
