/*
 * Sends an open log each time the app is opened, classifying the open with an openway code. The
 * first call in the process is a cold start. Later calls are warm unless extra names an external
 * ad, screen on, background or screen off. wakeFrom is a shared static that callers set
 * beforehand; each log reads it and resets it. Both request callbacks are empty; only the OAID
 * flag written to LogSpManager lasts beyond the call.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.moke.XMMokeBusinessManager;
import com.xm.xmcommon.util.XMAppToolUtil;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 打开（启动）日志
 */
public class OpenLogger {

    /** 三方广告传递数据 */
    public static final String EXTRA_OPEN_STATE_EXTERNAL_AD = "externalAd";
    /** 屏幕亮（开屏） */
    public static final String EXTRA_OPEN_STATE_SCREEN_ON = "screenOn";
    /** 后台转前台（app被切到后台，重新打开APP——不是revive） */
    public static final String EXTRA_OPEN_STATE_BACKGROUND = "background";
    /** 屏保退出（被锁屏），不是屏幕亮（开屏） */
    public static final String EXTRA_OPEN_STATE_SCREEN_OFF = "screenOff";

    /** 正常上报 */
    public static final String NORMAL_REPORT = "0";
    /** IME补传 */
    public static final String IME_AGAIN_REPORT = "1";
    /** OAID补传 */
    public static final String OAID_AGAIN_REPORT = "2";

    /**
     * openway codes sent to the server; "2" is not produced here.
     */
    private static final String OPEN_WAY_COLD = "0";
    private static final String OPEN_WAY_WARM = "1";
    public static final String OPEN_WAY_EXTERNAL_AD = "3";
    public static final String OPEN_WAY_SCREEN_ON = "4";
    public static final String OPEN_WAY_BACKGROUND = "5";
    public static final String OPEN_WAY_SCREEN_OFF = "6";

    /**
     * Holds for the life of the loaded class, so only the first uploadOpenLog call is treated as
     * cold.
     */
    private static boolean isColdStart = true;
    /**
     * Each open log reads and resets this value, so a value set after a log applies only to the
     * next one.
     */
    public static String wakeFrom = "null";// 唤醒场景

    /**
     * true maps to the external-ad extra; false passes no extra.
     */
    public static synchronized void uploadOpenLog(String retType, boolean isSpecialLaunch) {
        uploadOpenLog(retType, isSpecialLaunch ? EXTRA_OPEN_STATE_EXTERNAL_AD : null);
    }
    /**
     * 打开日志
     *
     * @param extra 提供的额外参数
     */
    public static synchronized void uploadOpenLog(String retType, String extra) {
        String openWay;
        // On a cold start, extra does not change openway; addExtraParam records it in userinfo
        // instead. Example: a first call with "screenOn" sends openway "0" and userinfo with ow
        // "4".
        if (isColdStart) {
            isColdStart = false;
            openWay = OPEN_WAY_COLD;
        } else {
            openWay = OPEN_WAY_WARM;
            if (EXTRA_OPEN_STATE_EXTERNAL_AD.equals(extra)) {// 广告被点击
                openWay = OPEN_WAY_EXTERNAL_AD;
            } else if (EXTRA_OPEN_STATE_SCREEN_ON.equals(extra)) {
                openWay = OPEN_WAY_SCREEN_ON;
            } else if (EXTRA_OPEN_STATE_BACKGROUND.equals(extra)) {
                openWay = OPEN_WAY_BACKGROUND;
            } else if (EXTRA_OPEN_STATE_SCREEN_OFF.equals(extra)) {
                openWay = OPEN_WAY_SCREEN_OFF;
            }
        }
        String wakeFrom = OpenLogger.wakeFrom;
        // 重制唤醒来源
        OpenLogger.wakeFrom = "null";

        // A cold start or a recognised extra sends the stored wakeFrom, unless it is empty; a
        // plain warm open always sends "null".
        String wakeWay = OPEN_WAY_WARM.equals(openWay) || TextUtils.isEmpty(wakeFrom) ? "null" : wakeFrom;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("openway", openWay);
        paramMap.put("wakeway", wakeWay);
        paramMap.put("isreturn", retType);
        paramMap.put("pushstat", XMAppToolUtil.getNotificationEnabledStatus(XMGlobal.getContext()));
        paramMap.put("xmlog", XMParam.getSdkVersion());
        paramMap.put("keeplivestatus", XMMokeBusinessManager.getInstance().getKeepLiveStatus(XMGlobal.getContext()));
        paramMap.put("adsdk", XMMokeBusinessManager.getInstance().getAdSdkVersion());
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        // Empty values are removed before addExtraParam reads userinfo.
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        if (OPEN_WAY_COLD.equals(openWay)) {
            addExtraParam(extra, paramMap);
        }

        // Rewritten on every open log to record whether OAID is missing right now.
        boolean oaidIsEmpty = TextUtils.isEmpty(XMParam.getOAID());
        // OAID补传日志
        LogSpManager.getInstance().putBoolean("key_open_log_need_again_report_oaid", oaidIsEmpty);

        XMHttpRequestManager.request(new XMRequestParams.Builder()
                        .setUrl(LogApiConstant.getOpenUrl())
                        .setParamMap(paramMap)
                        .post()
                        .ep()
                        .build(),
                new XMRequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }
        );
    }


    /**
     * Maps source to the same codes as the warm path and writes the code as "ow" into the JSON
     * held in the userinfo parameter. An unrecognised source leaves the map unchanged. If userinfo
     * is missing or not valid JSON, the exception is caught and userinfo stays as it was.
     */
    private static void addExtraParam(String source, Map<String, String> paramMap) {
        try {
            String openway = "";
            if (EXTRA_OPEN_STATE_EXTERNAL_AD.equals(source)) {
                openway = OPEN_WAY_EXTERNAL_AD;
            } else if (EXTRA_OPEN_STATE_SCREEN_ON.equals(source)) {
                openway = OPEN_WAY_SCREEN_ON;
            } else if (EXTRA_OPEN_STATE_BACKGROUND.equals(source)) {
                openway = OPEN_WAY_BACKGROUND;
            } else if (EXTRA_OPEN_STATE_SCREEN_OFF.equals(source)) {
                openway = OPEN_WAY_SCREEN_OFF;
            }

            if (!XMStringUtil.isEmpty(openway)) {
                String oldJsonStr = paramMap.get("userinfo");

                JSONObject jObj = new JSONObject(oldJsonStr);
                jObj.put("ow", openway);

                paramMap.put("userinfo", jObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
