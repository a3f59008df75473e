/*
 * Stores share-install attribution data (invite code, inviter, batch id and the raw payload) in
 * shared preferences and reports it through an injected upload proxy. handleShareInstallData
 * accepts a payload only after SDK init, on first open, and only when it carries a qid.
 * handleHistoryData stores known data and marks it as already reported. A successful upload sets
 * the uploaded flag and replaces the app qid with the shared one. reReportLogIfNeed retries from
 * the stored payload while that flag is false.
 */
package com.xm.xmcommon.business.shareIntall;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

public class XMShareInstallUtil {


    private static IXMShareInstallLogUpload uploadInstallLogProxy;

    /**
     * 分享app的安装数据
     */
    public static void handleShareInstallData(Context context, String data) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        //只处理第一次启动
        if (!XMGlobal.isFirstOpen()) {
            return;
        }
        //分享app安装数据里面的qid覆盖本地的qid
        try {
            // Parsing with JSONObject first rejects malformed text, a non-object or an empty "{}"
            // before Gson mapping; parse exceptions land in the catch below.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.length() <= 0) {
                return;
            }
            XMShareInstallInfo shareInstallInfo = new Gson().fromJson(data, XMShareInstallInfo.class);
            if (shareInstallInfo == null) {
                return;
            }
            // A payload without a qid is ignored entirely, and nothing is stored.
            if (TextUtils.isEmpty(shareInstallInfo.getQqid())) {
                return;
            }

            //保存邀请码
            XMCommonSpManager.getInstance().putString("share_install_invite_code", shareInstallInfo.getInvite_code());
            //保存邀请人id
            XMCommonSpManager.getInstance().putString("share_install_from", shareInstallInfo.getFrom());
            //保存批量id
            XMCommonSpManager.getInstance().putString("share_install_batchid", shareInstallInfo.getInstallbatchid());
            //保存返回的实体数据
            XMCommonSpManager.getInstance().putString("share_install_customer_data", data);


            // Data is saved before the upload, so a missing proxy or an unsuccessful upload leaves
            // share_install_customer_data in place for reReportLogIfNeed to retry.
            uploadShareInstallLog(shareInstallInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setShareInstallUploadProxy(IXMShareInstallLogUpload proxy) {
        XMShareInstallUtil.uploadInstallLogProxy = proxy;
    }

    public static void reReportLogIfNeed() {
        String data = XMCommonSpManager.getInstance().getString("share_install_customer_data", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only the success callback or handleHistoryData sets this flag, so this guard stops a
        // second report.
        boolean isInstallLogAlreadyUpload = XMCommonSpManager.getInstance().getBoolean("share_install_log_already_upload", false);
        if (isInstallLogAlreadyUpload) {
            return;
        }
        //尝试进行重新上报
        try {
            Gson gson = new Gson();
            // If the stored payload maps to null, uploadShareInstallLog returns early.
            uploadShareInstallLog(gson.fromJson(data, XMShareInstallInfo.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 一次登陆后，清除邀请码和邀请人
     */
    public static void clearInviteInfoAfterLogin() {
        //清空邀请码
        XMCommonSpManager.getInstance().putString("share_install_invite_code", null);
        //清空邀请人id
        XMCommonSpManager.getInstance().putString("share_install_from", null);
    }


    /**
     * 上报install log
     */
    private static void uploadShareInstallLog(final XMShareInstallInfo shareInstallInfo) {
        if (shareInstallInfo == null) {
            return;
        }
        // Without a proxy nothing is sent and the uploaded flag stays false, so a later retry is
        // still possible.
        if (uploadInstallLogProxy==null){
            return;
        }
        final String batchId = shareInstallInfo.getInstallbatchid();
        final String shareInstallQid = shareInstallInfo.getQqid();
        // The callback handles only success, so after a failure nothing changes and the stored
        // data stays eligible for retry.
        uploadInstallLogProxy.uploadInstallLog(batchId, shareInstallQid, new IXMShareInstallLogUpload.UploadCallback() {
            @Override
            public void onSuccess() {
                XMCommonSpManager.getInstance().putBoolean("share_install_log_already_upload", true);
                // The app qid is replaced only after the upload is confirmed.
                XMGlobal.resetAppQid(shareInstallQid);
            }
        });
    }

    /**
     * Unlike handleShareInstallData, there is no SDK-init, first-open or qid check. The info is
     * re-serialised with Gson, and the uploaded flag is set to true, so reReportLogIfNeed never
     * uploads it and the app qid is not reset from it.
     */
    public static void handleHistoryData(XMShareInstallInfo historyInfo) {
        if (historyInfo == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            String data = gson.toJson(historyInfo);
            //保存邀请码
            XMCommonSpManager.getInstance().putString("share_install_invite_code", historyInfo.getInvite_code());
            //保存邀请人id
            XMCommonSpManager.getInstance().putString("share_install_from", historyInfo.getFrom());
            //保存批量id
            XMCommonSpManager.getInstance().putString("share_install_batchid", historyInfo.getInstallbatchid());
            //保存返回的实体数据
            XMCommonSpManager.getInstance().putString("share_install_customer_data", data);

            //保存上报状态
            XMCommonSpManager.getInstance().putBoolean("share_install_log_already_upload", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCustomDataLocalNotExist() {
        // True until either handler has stored a payload.
        return XMStringUtil.isEmpty(XMCommonSpManager.getInstance().getString("share_install_customer_data", ""));
    }
}
