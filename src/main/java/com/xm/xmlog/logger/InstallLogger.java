/*
 * Sends the install log. It uses stored preferences to decide whether this launch is a first
 * install, an update, or a follow-up report for a device identifier that was missing before.
 * uploadInstallLogIfNeed works out the isupdate and isreturn codes and calls uploadInstallLog. The
 * success callback of that request clears the matching LogSpManager flags and stores the current
 * app version, which stops the same report from repeating. uploadShareInstallLog is a separate
 * request whose only outcome is the caller's callback on success. All of these methods are static
 * synchronized and share the class lock.
 */
package com.xm.xmlog.logger;

import android.os.Build;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.HistoryParamHandlerUtil;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.shareIntall.IXMShareInstallLogUpload;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMDeviceIdUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstallLogger {
    /**
     * Passing this as from forces the attribution follow-up report (isreturn "7"). It is also how
     * the success callback knows to clear that flag.
     */
    public static final String FORM_ATTRIBUTION_INFO = "attribution_info";

    /**
     * Uses an empty from, so an attribution report happens only if its stored flag is already set.
     */
    public synchronized static void uploadInstallLogIfNeed(boolean isReport) {
        uploadInstallLogIfNeed(isReport, "");
    }

    public synchronized static void uploadInstallLogIfNeed(boolean isReport, String from) {
        // key_app_ver holds the version last reported with status "0"; empty means no install log
        // has succeeded yet. On a cover install the placeholder "update" differs from any real
        // version, so the log goes out as an update.
        String oldVer = LogSpManager.getInstance().getString("key_app_ver", "");
        if (TextUtils.isEmpty(oldVer) && HistoryParamHandlerUtil.isCoverInstall) {
            oldVer = "update";
        }
        // Each needAgain flag is stored per identifier and, apart from attribution, defaults to
        // true. This gives each identifier a follow-up report once it is present. The Ok flags say
        // whether that identifier is present now.
        boolean needAgainReportIme = false, needAgainReportOaid = false, needAgainShumeiDeviceId = false, needAgainReportGoogleAdId = false, imeIsOk = false, oaidIsOk = false, shumeiDeviceIdOk = false, googleIdOk = false,updateAttribution = false;
        String isUpdate = "0", isReturn = null;
        imeIsOk = XMDeviceIdUtil.checkIme(XMParam.getIme());
        oaidIsOk = !TextUtils.isEmpty(XMParam.getOAID());
        // The IME follow-up is only considered on API 23 and above; below that the flag stays
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needAgainReportIme = LogSpManager.getInstance().getBoolean("key_install_log_need_again_report_ime", true);
        }
        // The OAID follow-up is only considered above API 28.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            needAgainReportOaid = LogSpManager.getInstance().getBoolean("key_install_log_need_again_report_oaid", true);
        }
        shumeiDeviceIdOk = !TextUtils.isEmpty(XMParam.getSmDeviceId());
        needAgainShumeiDeviceId = LogSpManager.getInstance().getBoolean("key_install_log_need_again_shumei_deviceid", true);
        googleIdOk = !TextUtils.isEmpty(XMParam.getGoogleAdId());
        needAgainReportGoogleAdId = LogSpManager.getInstance().getBoolean("key_install_log_need_again_google_ad_id", true);
        // The attribution flag defaults to false and is set only by an attribution request further
        // down.
        updateAttribution = LogSpManager.getInstance().getBoolean("key_install_log_need_again_attribution_info", false);
        // Example: stored "2.0" with current "2.1" gives isReturn "0" and isUpdate "1". If stored
        // equals current, isReturn stays null and only the follow-up checks can trigger a report.
        if (TextUtils.isEmpty(oldVer)) {
            isReturn = "0";
        } else {
            if (!TextUtils.equals(oldVer, XMParam.getAppVer())) {
                isReturn = "0";
                isUpdate = "1";
            }
        }
        // isReport true skips the install/update report and goes straight to the follow-up checks.
        if (isReport) {
            isReturn = null;
        }
        // Only the first matching case is chosen, in the order install/update, IME, OAID, shumei
        // device id, Google ad id, attribution. The success callback clears the flag of every
        // identifier present now, so if IME and OAID are both pending and present, one report
        // coded "1" settles both.
        if (isReturn != null) {
            XMGlobal.recordAppLastInstallTime();
        } else if (needAgainReportIme && imeIsOk) {
            isReturn = "1";
        } else if (needAgainReportOaid && oaidIsOk) {
            isReturn = "2";
        } else if (needAgainShumeiDeviceId && shumeiDeviceIdOk) {
            isReturn = "3";
        } else if (needAgainReportGoogleAdId && googleIdOk) {
            isReturn = "6";
        } else if (updateAttribution || FORM_ATTRIBUTION_INFO.equals(from)) {
            // The flag is stored before sending, so a failed attribution report is retried on a
            // later call even when from is empty. from is rewritten so the callback clears the
            // flag on success.
            LogSpManager.getInstance().putBoolean("key_install_log_need_again_attribution_info", true);
            isReturn = "7";
            from = FORM_ATTRIBUTION_INFO;
        }
        // Nothing is sent when no case matched.
        if (!XMStringUtil.isEmpty(isReturn)) {
            uploadInstallLog(isUpdate, isReturn, imeIsOk, oaidIsOk, shumeiDeviceIdOk, googleIdOk, from);
        }
    }

    private synchronized static void uploadInstallLog(String isUpdate, String isReturn, final boolean imeIsOk, final boolean oaidIsOk, final boolean shumeiDeviceIdOk, final boolean googleIdOk, final String from) {
        // A missing batch id is sent as the string "null", so the key survives the empty-value
        // removal below.
        String installBatchId = XMParam.getShareInstallBatchId();
        if (TextUtils.isEmpty(installBatchId)) {
            installBatchId = "null";
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("isupdate", isUpdate);
        paramMap.put("isreturn", isReturn);
        paramMap.put("installbatchid", installBatchId);
        paramMap.put("shumeidevice", XMParam.getSmDeviceId());
        paramMap.put("xmlog", XMParam.getSdkVersion());
        // The common maps are merged after the specific keys, so a common key with the same name
        // replaces them; empty values are removed afterwards.
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        XMHttpRequestManager.request(new XMRequestParams.Builder()
                        .setUrl(LogApiConstant.getInstallUrl())
                        .setParamMap(paramMap)
                        .post()
                        .ep()
                        .dr()
                        .build(),
                new XMRequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject json = new JSONObject(response);
                                String status = json.optString("status", "");

                                // Only status "0" stores anything. On failure or any other status,
                                // no flag or version changes, so the next call reaches the same
                                // decision and sends again.
                                if ("0".equals(status)) {
                                    // 如果上报成功，置该值为false
                                    if (imeIsOk) {//如果上报过ime 就标为false
                                        LogSpManager.getInstance().putBoolean(
                                                "key_install_log_need_again_report_ime", false);
                                    }
                                    if (oaidIsOk) {
                                        LogSpManager.getInstance().putBoolean(
                                                "key_install_log_need_again_report_oaid", false);
                                    }
                                    if (shumeiDeviceIdOk) {
                                        LogSpManager.getInstance().putBoolean("key_install_log_need_again_shumei_deviceid", false);
                                    }
                                    if (googleIdOk) {
                                        LogSpManager.getInstance().putBoolean("key_install_log_need_again_google_ad_id", false);
                                    }
                                    if (FORM_ATTRIBUTION_INFO.equals(from)) {
                                        LogSpManager.getInstance().putBoolean("key_install_log_need_again_attribution_info", false);
                                    }
                                    // Storing the current version means the next call on the same
                                    // version can only send a follow-up report.
                                    LogSpManager.getInstance().putString("key_app_ver", XMParam.getAppVer());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // 上报失败不做操作
                    }
                }
        );
    }

    /**
     * Always sends isupdate and isreturn "0" with the given batch id and qid. The callback, which
     * may be null, runs only on status "0", never on failure or any other status.
     */
    public synchronized static void uploadShareInstallLog(String installBatchId, String shareInstallQid, final IXMShareInstallLogUpload.UploadCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("isupdate", "0");
        paramMap.put("isreturn", "0");
        paramMap.put("installbatchid", installBatchId);
        paramMap.put("shareinstallqid", shareInstallQid);
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        XMHttpRequestManager.request(new XMRequestParams.Builder()
                        .setUrl(LogApiConstant.getShareInstallUrl())
                        .setParamMap(paramMap)
                        .ep()
                        .dr()
                        .build(),
                new XMRequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject json = new JSONObject(response);
                                String status = json.optString("status");
                                if ("0".equals(status)) {
                                    if (null != callback) {
                                        callback.onSuccess();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }
        );
    }

}
