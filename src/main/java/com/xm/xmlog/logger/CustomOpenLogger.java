/*
 * Sends one open report per call, with no storage and no retry. The fields are how the app was
 * opened or woken and whether it is a return visit, taken from the bean, plus notification status,
 * keep-alive status and ad SDK version, merged with the two common param maps. Empty values are
 * removed before posting, and the response is ignored. The method is static and synchronized, so
 * concurrent reports are built and queued one at a time.
 */
package com.xm.xmlog.logger;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.moke.XMMokeBusinessManager;
import com.xm.xmcommon.util.XMAppToolUtil;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmlog.bean.XMCustomOpenParamBean;
import com.xm.xmlog.constant.LogApiConstant;

import java.util.HashMap;
import java.util.Map;

public class CustomOpenLogger {


    public static synchronized void uploadOpenLog(XMCustomOpenParamBean customParamBean) {
        if(!XMGlobal.isSdkInit()){
            return;
        }

        if (customParamBean == null) {
            return;
        }
        // The report-specific keys go in first; the later putAll calls overwrite any of them that
        // the common maps also contain.
        Map<String, String> params = new HashMap<>();
        params.put("openway", customParamBean.getOpenway());
        params.put("wakeway", customParamBean.getWakeway());
        params.put("isreturn", customParamBean.getIsreturn());
        params.put("pushstat", XMAppToolUtil.getNotificationEnabledStatus(XMGlobal.getContext()));
        params.put("xmlog", XMParam.getSdkVersion());
        params.put("keeplivestatus", XMMokeBusinessManager.getInstance().getKeepLiveStatus(XMGlobal.getContext()));
        params.put("adsdk", XMMokeBusinessManager.getInstance().getAdSdkVersion());
        params.putAll(XMParam.getAppCommonParamMap());
        params.putAll(XMParam.getSecondAppCommonParamMap());
        // Drops keys whose values are empty, so missing bean fields or statuses are left out
        // instead of being sent blank.
        XMCommonUtil.removeKeyIfValueEmpty(params);
        // Unlike the install report, this request does not call dr(); the response is not used
        // either way.
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getOpenUrl())
                .setParamMap(params)
                .post()
                .ep()
                .build();
        XMHttpRequestManager.request(requestParams,new XMRequestCallback(){

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String exception) {
            }

        });
    }
}
