/*
 * Collects page stay records and uploads them in batches. Each record is a tab-separated string of
 * the page name, the literal "null" and the time. With a batch size of 1 the record is posted at
 * once. Otherwise it is stored through PageOnlineLogDao on the XMAppLogHandlerUtil handler and
 * uploaded once the stored count reaches the batch size. Batch uploads run on XMThreadManager,
 * send the stored rows as a JSON array string in the "params" field along with the common
 * parameters, and delete the rows only after status "0". The volatile isUploading flag lets only
 * one batch run at a time.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.PageOnlineLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageOnlineLogger {

    /**
     * Fallback batch size, used when the host link manager reports zero or a negative count.
     */
    private static final int PAGE_NUMBER = 10;
    private static final String SPLIT_FLAG = "\t";

    private static volatile boolean isUploading = false;

    /**
     * Drops records with an empty page name or a time of zero or less. Example: page "A" with time
     * 1500 becomes A, tab, null, tab, 1500.
     */
    public static void online(String pageName, long time) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        if (TextUtils.isEmpty(pageName) || time <= 0) {
            return;
        }
        final String content = pageName + SPLIT_FLAG + "null" + SPLIT_FLAG + time;

        // With a batch size of 1 the record is sent once and never stored; both callbacks of that
        // request are empty.
        if (getBatchPageNumber() == 1) {
            uploadOnlineLogImmediately(content);
        } else {
            XMAppLogHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    // Insert and count share one runnable, so the count includes this record; with
                    // a batch size of 10 and nine stored rows, this insert starts an upload of all
                    // 10.
                    PageOnlineLogDao appLogDao = PageOnlineLogDao.getInstance(XMGlobal.getContext());
                    appLogDao.insetLog(content);
                    int size = appLogDao.queryLogNumber();
                    if (size >= getBatchPageNumber()) {
                        uploadOnlineLogToServer(size);
                    }
                }
            });
        }
    }

    /**
     * Sends every stored record regardless of the batch threshold, and does nothing when the table
     * is empty.
     */
    public static void uploadOnlineLog() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                int size = PageOnlineLogDao.getInstance(XMGlobal.getContext()).queryLogNumber();
                if (size > 0) {
                    uploadOnlineLogToServer(size);
                }
            }
        });
    }

    /**
     * Returns at once if a batch is already running, so this trigger is dropped and the rows wait
     * for a later one.
     */
    private static void uploadOnlineLogToServer(final int topNumber) {
        if (isUploading) {
            return;
        }

        isUploading = true;
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final PageOnlineLogDao dao = PageOnlineLogDao.getInstance(XMGlobal.getContext());
                final JSONArray jsonArray = dao.queryLog(topNumber);
                // Every exit must reset isUploading, or no later batch could start; this is the
                // path for an empty result.
                if (jsonArray == null || jsonArray.length() == 0) {
                    isUploading = false;
                    return;
                }

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("params", jsonArray.toString());
                paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
                // Empty values are removed only after the common parameters are merged in.
                XMCommonUtil.removeKeyIfValueEmpty(paramMap);

                XMHttpRequestManager.request(new XMRequestParams.Builder()
                                .setUrl(LogApiConstant.getPageOnlineUrl())
                                .setParamMap(paramMap)
                                .post()
                                .ep()
                                .dr()
                                .build(),
                        new XMRequestCallback() {

                            @Override
                            public void onSuccess(String response) {
                                String status = null;
                                try {
                                    // The response is parsed as JSON directly. An empty or
                                    // unparsable response leaves status null, and that counts as a
                                    // failure that keeps the rows.
                                    if (!TextUtils.isEmpty(response)) {
                                        JSONObject json = new JSONObject(response);
                                        status = json.optString("status");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ("0".equals(status)) {
                                    // 删除数据库数据
                                    XMAppLogHandlerUtil.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dao.deleteLog(jsonArray.length());
                                            isUploading = false;
                                        }
                                    });
                                } else {
                                    isUploading = false;
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                isUploading = false;
                            }
                        }
                );
            }
        });
    }

    /**
     * Sends a one-element array holding this record, with the same parameters as a batch; the
     * record is not stored, so it is not kept if the request fails.
     */
    private static void uploadOnlineLogImmediately(String content) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(content);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", jsonArray.toString());
        paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        XMHttpRequestManager.request(new XMRequestParams.Builder()
                        .setUrl(LogApiConstant.getPageOnlineUrl())
                        .setParamMap(paramMap)
                        .post()
                        .ep()
                        .dr()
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
     * 每批上传的日志数量
     */
    private static int getBatchPageNumber() {
        // Example: a configured count of 0 falls back to 10, while a count of 1 switches online to
        // immediate sending.
        int num = AppHostLinkManager.getInstance().getPageOnlineNum();
        return num > 0 ? num : PAGE_NUMBER;
    }
}
