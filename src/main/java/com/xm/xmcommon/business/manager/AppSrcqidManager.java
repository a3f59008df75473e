/*
 * Obtains and keeps the channel attribution pair, a source id and a source platform, cached as
 * JSON under one XMCommonSpManager key. Values come from the cache at construction, from the
 * server through fetchDataFromServer, or once from the host app through setAttributionInfo, which
 * SDK types a and b may not use. fetchAttributionInfo answers from memory whenever the cache holds
 * anything, and otherwise asks the server. On a first launch, executePollingTaskWhenFirstInstall
 * retries the server until a complete answer arrives or seven attempts have run. A changed server
 * answer is pushed to the registered listener.
 */
package com.xm.xmcommon.business.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppSrcqidManager {
    /**
     * Bound to the main looper, so polling and the fetches it starts run on the main thread. Only
     * the polling runnable is posted to this private handler, so removeCallbacksAndMessages(null)
     * cancels just that.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String SRCQID = "srcqid";
    private static final String SRCPLAT = "srcplat";
    private static volatile AppSrcqidManager manager;

    private String mSrcQid;
    private String mSrcPlat;
    private int loopTimes;//轮训次数

    private AppSrcqidManager() {
        String content = XMCommonSpManager.getInstance().getString("key_src_qid_cache", "");
        initData(content);
    }

    public static AppSrcqidManager getInstance() {
        if (manager == null) {
            synchronized (AppSrcqidManager.class) {
                if (manager == null) {
                    manager = new AppSrcqidManager();
                }
            }
        }
        return manager;
    }

    /**
     * Empty content leaves the fields unchanged; keys missing from the JSON set them to empty
     * strings.
     */
    private void initData(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                mSrcQid = object.optString(SRCQID);
                mSrcPlat = object.optString(SRCPLAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchDataFromServer(IAttributionInfoCallback attributionInfoCallback) {
        String sdkType = XMFlavorShade.getInstance().getSdkType();//获取 sdk type

        // 屏蔽掉外部渠道的请求
        if (!("a".equals(sdkType) || "b".equals(sdkType))) {
            if (!AppHostLinkManager.getInstance().isExtSourceOnOff()) {
                if (attributionInfoCallback != null) {
                    attributionInfoCallback.onFail();
                }
                return;
            }
        }

        Map<String, String> hashMap = new HashMap<>();
        XMRequestParams params;
        hashMap.putAll(XMParam.getAppCommonParamMap());
        params = new XMRequestParams.Builder().setUrl(XMApiConstant.getSrcQidUrl()).setParamMap(hashMap).post().ep().build();
        XMHttpRequestManager.request(params, new XMRequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String code = jsonObject.optString("code");
                        // Success needs a code whose string form is 0, a data object and both
                        // keys. Any other reply, or an exception, falls through to onFail below.
                        if ("0".equals(code)) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            if (dataJson != null) {
                                if (dataJson.has(SRCQID) && dataJson.has(SRCPLAT)) {
                                    String srcQid = XMCommonSpManager.getInstance().getString("key_src_qid_cache", "");
                                    //判断是否有变化
                                    boolean hasChange = !TextUtils.equals(srcQid, dataJson.toString());
                                    XMCommonSpManager.getInstance().putString("key_src_qid_cache", dataJson.toString());
                                    initData(dataJson.toString());
                                    //移除轮训任务
                                    removePollingTaskWhenFirstInstall();
                                    if (attributionInfoCallback != null) {
                                        attributionInfoCallback.onSuccess(mSrcQid, mSrcPlat);
                                    }
                                    if (hasChange) {
                                        //如果有变化则通知所有监听者
                                        onNotifyListeners();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on any path that did not return above, so a rejected or malformed reply
                // still reports onFail.
                if (attributionInfoCallback != null) {
                    attributionInfoCallback.onFail();
                }
            }

            @Override
            public void onFailure(String errCode) {
                if (attributionInfoCallback != null) {
                    attributionInfoCallback.onFail();
                }
            }
        });
    }

    /**
     * 通知所有监听者
     */
    private void onNotifyListeners() {
        IAttributionInfoListener listener = XMServiceManager.getInstance().getAttributionInfoListener();
        if (listener != null) {
            listener.callback(mSrcQid, mSrcPlat);
        }
    }

    /**
     * 安装后轮训机制
     */
    public void executePollingTaskWhenFirstInstall() {
        // Runs only on a first open. Attempts fire at 5 s and 10 s, then every 60 s, because
        // loopTimes reaches 2 after the second attempt. The seventh attempt, about 310 s in, still
        // schedules one more run; that run finds loopTimes at 7 and stops. The counter is never
        // reset.
        if (XMGlobal.isFirstOpen()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loopTimes < 7) {//轮训 7 次结束
                        loopTimes++;
                        fetchDataFromServer(null);
                        if (loopTimes >= 2) {//每隔 1 分钟轮训
                            mainHandler.postDelayed(this, 60 * 1000);
                        } else {//每隔 5 秒轮询
                            mainHandler.postDelayed(this, 5 * 1000);
                        }
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * 首次安装后,获取渠道信息成功则停止轮训
     */
    private void removePollingTaskWhenFirstInstall() {
        if (XMGlobal.isFirstOpen()) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void fetchAttributionInfo(IAttributionInfoCallback attributionInfoCallback) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        // Any non-empty cache is answered from memory without a request, whether it came from the
        // server or from setAttributionInfo.
        String srcQid = XMCommonSpManager.getInstance().getString("key_src_qid_cache", "");
        if (!XMStringUtil.isEmpty(srcQid)) {
            if (attributionInfoCallback != null) {
                attributionInfoCallback.onSuccess(mSrcQid, mSrcPlat);
            }
        } else {
            fetchDataFromServer(attributionInfoCallback);
        }
    }

    /**
     * 设置渠道信息
     *
     * @param srcQid:渠道信息
     * @param srcPlat：渠道平台
     */
    public void setAttributionInfo(String srcQid, String srcPlat) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        String sdkTypeAlias = XMFlavorShade.getInstance().getSdkType();

        //a、b 类型不允许外部设置渠道信息
        if ("a".equals(sdkTypeAlias) || "b".equals(sdkTypeAlias)) {
            return;
        }

        // Both values must be non-empty. A persisted flag makes this a one-time write: once it is
        // set, later calls return before touching memory or cache.
        if (!XMStringUtil.isEmpty(srcQid) && !XMStringUtil.isEmpty(srcPlat)) {
            boolean hasSetAttributionInfo = XMCommonSpManager.getInstance().getBoolean("key_has_set_attribution_info", false);
            //如果之前已经设置过  则不再设置  避免覆盖以前的
            if (hasSetAttributionInfo) {
                return;
            }
            this.mSrcQid = srcQid;
            this.mSrcPlat = srcPlat;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SRCQID, mSrcQid);
                jsonObject.put(SRCPLAT, mSrcPlat);
                // Shares the cache key with server results, so fetchAttributionInfo then answers
                // from these values. The flag blocks only further calls here; a later successful
                // server fetch still replaces the key.
                XMCommonSpManager.getInstance().putString("key_src_qid_cache", jsonObject.toString());
                XMCommonSpManager.getInstance().putBoolean("key_has_set_attribution_info", true);//设置过渠道信息
                // Notifies the registered callbacks, not the attribution listener that server
                // updates use.
                List<IAttributionInfoCallback> listCallBackList = XMServiceManager.getInstance().getAttributionInfoCallbackList();
                if (listCallBackList != null) {
                    for (IAttributionInfoCallback iAttributionInfoCallback : listCallBackList) {
                        if (iAttributionInfoCallback != null) {
                            iAttributionInfoCallback.onSuccess(mSrcQid, mSrcPlat);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until a cached or server value is loaded; empty when the stored JSON lacked the key.
     */
    public String getSrcQid() {
        return mSrcQid;
    }

    public String getSrcPlat() {
        return mSrcPlat;
    }
}
