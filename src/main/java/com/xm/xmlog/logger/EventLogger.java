/*
 * Records app events and sends them to the event endpoint, either one at a time or in batches.
 * appEvent stamps each bean with the current time. When the batch size is 1, it posts that single
 * event at once. Otherwise it stores the event through AppEventLogDao on the XMAppLogHandlerUtil
 * handler and starts a batch upload once the stored count reaches the batch size.
 * uploadAppEventLog sends whatever is stored. Batch uploads run on XMThreadManager and delete the
 * sent rows only after the server answers with status "0", while the volatile mIsUploading flag
 * lets only one batch run at a time.
 */
package com.xm.xmlog.logger;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.bean.XMEventBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppEventLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 事件日志
 */
public class EventLogger {

    /**
     * Fallback batch size, used when the host link manager reports zero or a negative count.
     */
    private static final int PAGE_NUMBER = 10;

    /** 是否正在上传 */
    private static volatile boolean mIsUploading = false;

    /**
     * Drops the event silently when the SDK is not initialised or the bean is null. The timestamp
     * is set here, before any storage, so a batched event keeps the time it was logged rather than
     * the time it is sent.
     */
    public static void appEvent(final XMEventBean bean) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        if (bean == null) {
            return;
        }

        bean.setEventTime(System.currentTimeMillis());

        // With a batch size of 1 the event never touches the database and is sent once; both
        // callbacks of that request are empty.
        if (getBatchPageNumber() == 1) {
            uploadLogImmediately(bean);
        } else {
            // 将数据入库
            XMAppLogHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    // Insert and count run in the same runnable, so the count already includes
                    // this event; with a batch size of 10 and nine stored rows, this insert gives
                    // size 10 and starts an upload.
                    AppEventLogDao appLogDao = AppEventLogDao.getInstance(XMGlobal.getContext());
                    appLogDao.insetLog(bean);
                    // 查询数据库条数
                    int size = appLogDao.queryLogNumber();
                    // The whole stored count is passed on, not just the batch size, so a backlog
                    // of, say, 25 rows is read for a single request.
                    if (size >= getBatchPageNumber()) {
                        // 数据库里的日志大于设定条数，才上传
                        uploadLogToServer(size);
                    }
                }
            });
        }
    }

    /**
     * Sends every stored event regardless of the batch threshold, and does nothing when the table
     * is empty.
     */
    public static void uploadAppEventLog() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                int size = AppEventLogDao.getInstance(XMGlobal.getContext()).queryLogNumber();
                if (size > 0) {
                    uploadLogToServer(size);
                }
            }
        });
    }

    /**
     * topNumber is how many rows to read. If an upload is already running the call returns at
     * once, so the request is dropped and the rows wait for the next trigger.
     */
    private static void uploadLogToServer(final int topNumber) {
        if (mIsUploading) {
            return;
        }
        mIsUploading = true;
        // 开启线程，发起请求
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppEventLogDao dao = AppEventLogDao.getInstance(XMGlobal.getContext());
                final List<XMEventBean> list = dao.queryLog(topNumber);
                // Every exit path must reset mIsUploading, or no later batch upload could start;
                // this is the path for an empty result.
                if (list == null || list.isEmpty()) {
                    mIsUploading = false;
                    return;
                }

                // deleteLog is later given the number of rows actually read, which can be smaller
                // than topNumber, rather than the table size at delete time.
                final int logListLength = list.size();
                XMHttpRequestManager.postWithGzip(
                        LogApiConstant.getAppEventUrl(),
                        getGzipContent(list),
                        new XMRequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                String status = null;
                                try {
                                    // The response passes through XMBeinsHelper.dr before JSON
                                    // parsing. Any exception leaves status null, and that counts
                                    // as a failure.
                                    String result = XMBeinsHelper.dr(response);
                                    JSONObject jObject = new JSONObject(result);
                                    status = jObject.optString("status");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ("0".equals(status)) {
                                    // 删除数据库数据
                                    XMAppLogHandlerUtil.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dao.deleteLog(logListLength);
                                            mIsUploading = false;
                                        }
                                    });
                                } else {
                                    // Any status other than "0" leaves the rows stored for a later
                                    // attempt.
                                    mIsUploading = false;
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                mIsUploading = false;
                            }
                        }
                );
            }
        });
    }

    /**
     * Sends one event without storing it, so if the request fails the event is not kept.
     */
    private static void uploadLogImmediately(XMEventBean bean) {
        List<XMEventBean> list = new ArrayList<>();
        list.add(bean);
        XMHttpRequestManager.postWithGzip(
                LogApiConstant.getAppEventUrl(),
                getGzipContent(list),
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
     * Builds a JSON object with "param" (the common parameters) and "content" (the event array),
     * runs it through XMBeinsHelper.ep, then XMJsonUtil.mapToJsonNoHtmlEscaping. Any exception
     * yields the empty string.
     */
    private static String getGzipContent(List<XMEventBean> list) {
        JSONObject jsonObject = null;
        String gzipParam = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put("param", getCommonParam());
            jsonObject.put("content", getContentArray(list));
            gzipParam = XMJsonUtil.mapToJsonNoHtmlEscaping(XMBeinsHelper.ep(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gzipParam;
    }

    /**
     * 获取公共参数
     */
    private static String getCommonParam() {
        // Keys with empty values are dropped. The result is a JSON string, so "param" is stored as
        // a string value, not as a nested object.
        Map<String, String> paramMap = XMParam.getCommonParamMapAfterRemoveKeys();
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        return XMJsonUtil.toJsonString(paramMap);
    }

    /**
     * Each event becomes an object holding only its non-empty event1–event4 and value1–value4
     * fields. An event whose object throws while being built is skipped, so the array can be
     * shorter than the list.
     */
    private static JSONArray getContentArray(List<XMEventBean> list) {
        JSONArray array = new JSONArray();
        for (XMEventBean bean : list) {
            try {
                JSONObject obj = new JSONObject();
                addJSONValue(obj, "event1", bean.getEvent1());
                addJSONValue(obj, "event2", bean.getEvent2());
                addJSONValue(obj, "event3", bean.getEvent3());
                addJSONValue(obj, "event4", bean.getEvent4());
                addJSONValue(obj, "value1", bean.getValue1());
                addJSONValue(obj, "value2", bean.getValue2());
                addJSONValue(obj, "value3", bean.getValue3());
                addJSONValue(obj, "value4", bean.getValue4());

                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Empty values are left out of the object rather than sent as empty strings.
     */
    private static void addJSONValue(JSONObject jObj, String key, String value) {
        if (!XMStringUtil.isEmpty(value)) {
            try {
                jObj.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 每批上传的日志数量
     */
    private static int getBatchPageNumber() {
        // Example: a configured count of 0 falls back to 10, while a count of 1 switches appEvent
        // to immediate sending.
        int num = AppHostLinkManager.getInstance().getAppEventNum();
        return num > 0 ? num : PAGE_NUMBER;
    }

}
