/*
 * Sends one install report per call, with no storage and no retry. The isupdate flag is set by
 * comparing the version stored under "key_app_ver" with the current app version, with extra fields
 * merged with the two common param maps. The request is posted through the shared HTTP manager,
 * and its response is ignored. The method is static and synchronized, so concurrent calls run one
 * after another.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.HistoryParamHandlerUtil;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmlog.bean.XMCustomInstallParamBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

public class CustomInstallLogger {

    public static synchronized void uploadInstallLog(XMCustomInstallParamBean customParamBean) {
        if(!XMGlobal.isSdkInit()){
            return;
        }
        if (customParamBean == null) {
            return;
        }

        // With no stored version on a cover install, the placeholder "update" is used so the
        // comparison below reports an update.
        String lastVer = LogSpManager.getInstance().getString("key_app_ver", "");
        if (TextUtils.isEmpty(lastVer) && HistoryParamHandlerUtil.isCoverInstall) {
            lastVer = "update";
        }
        // isupdate is "0" only when the stored version equals the current one; for example, stored
        // "3.1" with current "3.1" gives "0", and stored "3.0" gives "1".
        String isUpdate = TextUtils.equals(lastVer, XMParam.getAppVer()) ? "0" : "1";

        String installBatchId = XMParam.getShareInstallBatchId();
        // The literal "null" text, unlike an empty value, survives removeKeyIfValueEmpty, so the
        // installbatchid key is always sent.
        installBatchId = TextUtils.isEmpty(installBatchId) ? "null" : installBatchId;

        Map<String, String> params = new HashMap<>();
        params.put("isupdate", isUpdate);
        params.put("isreturn", customParamBean.getIsreturn());
        params.put("installbatchid", installBatchId);
        params.put("shumeidevice", XMParam.getSmDeviceId());
        params.put("xmlog", XMParam.getSdkVersion());
        // The common maps are merged after the specific keys, so a common key of the same name
        // replaces the value set above.
        params.putAll(XMParam.getAppCommonParamMap());
        params.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(params);
        // Besides the post and ep steps, this request also turns on dr.
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getInstallUrl())
                .setParamMap(params)
                .post()
                .ep()
                .dr()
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
