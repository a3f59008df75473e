package com.dzaoxian.muyu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.drarelin.business.pay.WxPayRequester;
import com.drarelin.business.utils.share.WeChatManager;
import com.drarelin.common.support.PageNavigator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调入口：首次收到支付结果时打开订单的支付结果页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManager.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp && !WxPayRequester.payResultHandled) {
            WxPayRequester.payResultHandled = true;
            PageNavigator.openH5Url(this, WxPayRequester.payMessage);
        }
    }
}
