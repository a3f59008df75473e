/*
 * Measures how long the app stays in the foreground and reports each session to the online-time
 * endpoint. onAppForeground stores a start time. onAppBackground turns the elapsed time into a
 * JSON record, stores it on the log handler thread and then starts an upload. The upload reads all
 * stored records on a pool thread, posts them gzipped with the common params, and deletes the same
 * number of rows on the handler thread once the reply status is "0". The volatile isUploading flag
 * lets only one upload run at a time.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppOnlineLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppOnlineLogger {

    /**
     * Zero until the first foreground call, so a background event before any foreground is
     * ignored.
     */
    private static long appForegroundTime;

    /**
     * Set before an upload starts and cleared on each of its end paths; records stored while it is
     * set go out with the next upload.
     */
    private static volatile boolean isUploading = false;

    public static void onAppForeground() {
        appForegroundTime = System.currentTimeMillis();
    }

    public static void onAppBackground(boolean isExternalAdOpen) {
        if (appForegroundTime <= 0) {
            return;
        }
        long appBackgroundTime = System.currentTimeMillis();
        final long onlineTime = appBackgroundTime - appForegroundTime;
        // A clock set backwards, or two calls in the same millisecond, gives zero or a negative
        // duration; such sessions are not recorded.
        if (onlineTime <= 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("starttime", appForegroundTime);
            jsonObject.put("endtime", appBackgroundTime);
            jsonObject.put("onlinetime", onlineTime);
            // openway is the external-ad marker when the app came forward through an external ad,
            // and an empty string otherwise.
            jsonObject.put("openway", isExternalAdOpen ? OpenLogger.OPEN_WAY_EXTERNAL_AD : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppOnlineLogDao dao = AppOnlineLogDao.getInstance(XMGlobal.getContext());
                dao.insetLog(content);

                // Called after the insert on the same handler thread, so the record just stored is
                // among those the upload reads.
                uploadOnlineLog();
            }
        });
    }

    private static void uploadOnlineLog() {
        if (isUploading) {
            return;
        }
        isUploading = true;

        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppOnlineLogDao dao = AppOnlineLogDao.getInstance(XMGlobal.getContext());
                final JSONArray jsonArray = dao.queryLog();
                if (jsonArray == null || jsonArray.length() == 0) {
                    isUploading = false;
                    return;
                }
                String requestContent = "";
                try {
                    JSONObject contentJson = new JSONObject();
                    // Empty values are removed, and the map is sent as a JSON string under "param"
                    // next to the array of stored records.
                    Map<String, String> params = XMParam.getCommonParamMapAfterRemoveKeys();
                    XMCommonUtil.removeKeyIfValueEmpty(params);

                    contentJson.put("param", XMJsonUtil.toJsonString(params));
                    contentJson.put("content", jsonArray);
                    requestContent = XMJsonUtil.mapToJsonNoHtmlEscaping(XMBeinsHelper.ep(contentJson.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XMHttpRequestManager.postWithGzip(LogApiConstant.getAppOnlineUrl(), requestContent, new XMRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = null;
                        try {
                            // An empty reply is not parsed; status stays null and the rows are
                            // kept for the next upload.
                            if (!TextUtils.isEmpty(result)) {
                                String decryptResult = XMBeinsHelper.dr(result);
                                JSONObject jsonObject = new JSONObject(decryptResult);
                                status = jsonObject.optString("status");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ("0".equals(status)) {
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletes as many rows as were read, so sessions stored during
                                    // the upload stay for the next one.
                                    dao.deleteLog(jsonArray.length());
                                    isUploading = false;
                                }
                            });
                        }else {
                            isUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        isUploading = false;
                    }
                });
            }
        });
    }

}
