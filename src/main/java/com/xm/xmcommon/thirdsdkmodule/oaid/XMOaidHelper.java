/*
 * Obtains the OAID and AAID device identifiers through the MDID SDK wrapper, stores them and
 * notifies registered listeners. initOaidSdk returns at once if an OAID is already stored or the
 * SDK cannot be used; otherwise the supplier callback saves a new OAID, sends success to the OAID
 * callbacks in XMServiceManager and routes failures to its single OAID init listener. When the SDK
 * asks for a certificate, getCertFromServer posts the package name and common params to the OAID
 * cert URL and hands back the certificate field.
 */
package com.xm.xmcommon.thirdsdkmodule.oaid;

import android.content.Context;

import com.xm.thirdsdk.amdid.IOaidCertListener;
import com.xm.thirdsdk.amdid.IXMOaIdSupplier;
import com.xm.thirdsdk.amdid.XMOaidFlavor;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.interfaces.IOaidInitListener;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMMD5Util;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * oaidSdk服务类
 */
public class XMOaidHelper {

    /**
     * AAID value treated as invalid; when the SDK returns it, a random AAID is generated instead.
     */
    private final static String ERR_AAID = "B610D17F7D7458C0561D9312C067F688";

    /**
     * 初始化oaid服务
     */
    public static void initOaidSdk(Context context) {
        // A stored OAID short-circuits initialisation, so the SDK is started only while no OAID is
        // known.
        if (!XMStringUtil.isEmpty(XMParam.getOAID())) return;
        if (XMCommonUtil.canUseMdidSdk()) {
            try {
                // Anything thrown while starting the SDK is caught below and reported as an init
                // error instead of propagating.
                XMOaidFlavor.getInstance().initOaidSdk(context, new IXMOaIdSupplier() {
                    @Override
                    public void onSupport(String oaid, String aaid) {
                        String originalAAID = XMParam.getAAID();
                        String originalOAID = XMParam.getOAID();
                        String mAAID = aaid;
                        if (XMStringUtil.isEmpty(mAAID) || ERR_AAID.equals(mAAID)) {//如果没有取到AAID，或AAID是错误的，生成一个随机的
                            // The replacement is an MD5 digest of the current time joined with a
                            // random UUID, so it differs on each call.
                            mAAID = XMMD5Util.parseStrToMd5L32(System.currentTimeMillis() + UUID.randomUUID().toString());
                        }
                        boolean hasGetOaid = false;
                        // Saves only when no OAID was stored before and the SDK returned one; the
                        // AAID is saved only with a new OAID and only if none exists, so an
                        // existing AAID is never overwritten.
                        if (XMStringUtil.isEmpty(originalOAID) && !XMStringUtil.isEmpty(oaid)) {//存储oaid
                            hasGetOaid = true;
                            XMMdidParamUtil.saveOAID(oaid);
                            if (XMStringUtil.isEmpty(originalAAID)) {//如果amdid没有
                                XMMdidParamUtil.saveAAID(mAAID);
                            }
                        }
                        // Success callbacks fire only for a newly stored OAID, not when one was
                        // already present.
                        if (hasGetOaid) {//取到了oaid
                            List<IOaidCallback> oaidCallbackList = XMServiceManager.getInstance().getOaidCallbackList();
                            if (oaidCallbackList != null) {
                                for (IOaidCallback oaidCallback : oaidCallbackList) {
                                    if (oaidCallback != null) oaidCallback.onFetchSuccess();
                                }
                            }
                        }
                        //错误回调
                        if (XMStringUtil.isEmpty(oaid)) onInitErrorCallback("oaid return empty");
                    }

                    @Override
                    public void onError(String errMsg) {
                        onInitErrorCallback(errMsg);
                    }

                    @Override
                    public void requestCert(IOaidCertListener listener) {
                        // Certificate failures go to the init error listener rather than back to
                        // the SDK listener, which only ever hears about success.
                        getCertFromServer(context, new IOaidCertListener() {
                            @Override
                            public void onSuccess(String cert) {
                                if (listener != null) listener.onSuccess(cert);
                            }

                            @Override
                            public void onError(String msg) {
                                onInitErrorCallback("server cert request error " + msg);
                            }
                        });
                    }
                });
            } catch (Throwable throwable) {
                onInitErrorCallback("initSdk error = " + throwable.getMessage());
            }
        }
    }

    /**
     * 获取证书信息
     */
    private static void getCertFromServer(Context context, IOaidCertListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("packageName", context.getPackageName());
        // Common params are added after packageName, so a common param with that key would replace
        // it.
        paramsMap.putAll(XMParam.getAppCommonParamMap());
        XMRequestParams xmRequestParams = new XMRequestParams.Builder()
                .setUrl(XMApiConstant.getOaidCertUrl())
                .setParamMap(paramsMap)
                .post().ep().dr().build();
        XMHttpRequestManager.request(xmRequestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                String cert = null;
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.optString("code");
                    // Only the code "200" yields a certificate; a missing data object makes
                    // optJSONObject return null, and the resulting exception is caught, leaving
                    // cert null.
                    if ("200".equals(code)) {
                        JSONObject dataObj = response.optJSONObject("data");
                        cert = dataObj.optString("certificate");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    // An empty certificate, a non-200 code or an unparseable body all reach
                    // onError with the raw response text.
                    if (!XMStringUtil.isEmpty(cert)) {
                        listener.onSuccess(cert);
                    } else listener.onError(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) listener.onError(error);
            }
        });
    }

    /**
     * 初始化错误回调方法
     */
    private static void onInitErrorCallback(String msg) {
        IOaidInitListener oaidInitListener = XMServiceManager.getInstance().getOaidInitListener();
        // With no listener registered, errors are dropped silently.
        if (oaidInitListener != null) oaidInitListener.onError(msg);
    }

    /**
     * 获取安卓应用广告标识符
     *
     * @return 字符串或null
     */
    public static String getAAID() {
        return XMMdidParamUtil.getAAID();
    }

    /**
     * 获取开放匿名设备标识符
     *
     * @return 字符串或null
     */
    public static String getOAID() {
        return XMMdidParamUtil.getOAID();
    }
}
