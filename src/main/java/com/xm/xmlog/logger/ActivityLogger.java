/*
 * Records activity-behaviour events and sends them to the activity log endpoint. When the
 * configured batch size is 1, each event is posted at once and never stored. Otherwise the event
 * is inserted on the log handler thread, and once the stored count reaches the batch size, a pool
 * thread reads those rows, merges duplicates, encodes them and posts them gzipped. The rows are
 * deleted back on the handler thread only after the server replies with status "0". The volatile
 * mIsUploading flag is shared by both upload paths and keeps only one batch upload in flight.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.bean.XMActivityBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppActivityLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLogger {

    /**
     * Separator for the positional, tab-joined fields in both the common param string and each
     * content line.
     */
    private static final String SPLIT_FLAG = "\t";

    /**
     * Fallback batch size when the server-side setting is zero or negative.
     */
    private static final int PAGE_NUMBER = 10;

    /**
     * Set before a batch upload starts and cleared on each of its end paths (nothing read, non-"0"
     * status, failure, or after the delete). While it is set, further batch uploads return at once
     * and leave their rows for a later attempt.
     */
    private static volatile boolean mIsUploading = false;

    /**
     * Drops the event when the SDK is not initialised or the entry id is empty, because that id is
     * the first part of the merge key and of each content line.
     */
    public static void appAct(final XMActivityBean appActBean) {
        if(!XMGlobal.isSdkInit()){
            return;
        }

        if (appActBean==null || TextUtils.isEmpty(appActBean.getActentryid())) {
            return;
        }
        // The event time is taken here, on the caller's thread, so the timestamp reflects when the
        // event happened and not when the handler thread stored it.
        appActBean.setActTime(System.currentTimeMillis());

        int pageNumber = getBatchPageNumber();
        // With a batch size of 1 the event is sent directly and not stored, and its empty
        // callbacks mean a failed send is not retried.
        if (pageNumber == 1) {
            uploadAppActLogImmediately(appActBean);
        }else {
            XMAppLogHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    AppActivityLogDao dao = AppActivityLogDao.getInstance(XMGlobal.getContext());
                    dao.insetLog(appActBean);
                    // The count is taken after the insert, so with a batch size of 10 the tenth
                    // stored event triggers an upload of all 10 rows.
                    int logCount = dao.queryLogNumber();
                    if (logCount >= getBatchPageNumber()) {
                        uploadAppActLogToServer(logCount);
                    }
                }
            });
        }
    }

    /**
     * Flushes whatever is stored, whatever the batch size; the count is read on the handler thread
     * so it is ordered after any pending inserts.
     */
    public static void uploadAppActLog() {
        if(!XMGlobal.isSdkInit()){
            return;
        }

        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppActivityLogDao appActLogDb = AppActivityLogDao.getInstance(XMGlobal.getContext());
                int logListLength = appActLogDb.queryLogNumber();
                if (logListLength > 0) {
                    uploadAppActLogToServer(logListLength);
                }
            }
        });
    }

    /**
     * topNumber is the row count to read through queryLog; the flag check and set happen on the
     * calling thread before the work moves to the thread pool.
     */
    private static void uploadAppActLogToServer(final int topNumber) {
        if (mIsUploading) {
            return;
        }
        mIsUploading = true;

        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppActivityLogDao dao = AppActivityLogDao.getInstance(XMGlobal.getContext());
                final List<XMActivityBean> logList = dao.queryLog(topNumber);
                if (logList==null || logList.isEmpty()) {
                    mIsUploading = false;
                    return;
                }

                // The number actually read is kept so that the delete later removes that many
                // rows, not topNumber, even if more rows were inserted during the upload.
                final int logListLength = logList.size();
                // If building the body throws, this empty string is still posted, and the rows are
                // kept unless the server answers status "0".
                String requestContent = "";
                try {
                    JSONObject contentJson = new JSONObject();
                    contentJson.put("param", getCommonParam());
                    contentJson.put("content", getContentArray(logList));
                    requestContent = XMJsonUtil.mapToJsonNoHtmlEscaping(XMBeinsHelper.ep(contentJson.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XMHttpRequestManager.postWithGzip(LogApiConstant.getAppActUrl(), requestContent, new XMRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = null;
                        try {
                            String decryptResult = XMBeinsHelper.dr(result);
                            JSONObject jsonObject = new JSONObject(decryptResult);
                            status = jsonObject.optString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only status "0" counts as accepted. An unreadable or empty reply leaves
                        // status null, keeps the rows and clears the flag, so the same rows are
                        // sent again next time.
                        if ("0".equals(status)) {
                            // The delete runs on the handler thread, the same thread that does the
                            // inserts, so it cannot interleave with them. The flag is cleared only
                            // after the delete, so no new upload can read rows that are about to
                            // be removed.
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    dao.deleteLog(logListLength);
                                    mIsUploading = false;
                                }
                            });
                        }else {
                            mIsUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        mIsUploading = false;
                    }
                });
            }
        });
    }

    /**
     * Builds a one-element batch and sends it with empty callbacks, so the result is ignored and
     * nothing is written to the database.
     */
    private static void uploadAppActLogImmediately(final XMActivityBean appActBean) {
        String requestContent = null;
        try {
            List<XMActivityBean> beanList = new ArrayList<>();
            beanList.add(appActBean);

            JSONObject contentJson = new JSONObject();
            contentJson.put("param", getCommonParam());
            contentJson.put("content", getContentArray(beanList));
            requestContent = XMJsonUtil.mapToJsonNoHtmlEscaping(XMBeinsHelper.ep(contentJson.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        XMHttpRequestManager.postWithGzip(LogApiConstant.getAppActUrl(), requestContent, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String exception) {

            }
        });
    }

    /**
     * Every field is positional: the bare SPLIT_FLAG appends leave empty columns. Adding or
     * removing any field shifts every later column.
     */
    private static String getCommonParam() {
        StringBuilder sb = new StringBuilder();
        sb.append(ensureNotNull(XMParam.getIme())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getDeviceId())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getAccid())).append(SPLIT_FLAG)
                .append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getAppTypeId())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getCleanAppQid())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getAppQid())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getAppVer())).append(SPLIT_FLAG)
                .append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getOs())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getOsVersion())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getDevice())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getDeviceBrand())).append(SPLIT_FLAG)
                .append(SPLIT_FLAG)
                .append(SPLIT_FLAG)
                .append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getPixel())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getNetwork())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getIstourist())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getOpenBatchId())).append(SPLIT_FLAG)
                .append(ensureNotNull(XMParam.getIsyueyu()));
        return sb.toString();
    }

    /**
     * Merges events that match on entry id, material id, type, act id, sub-act id and entry type.
     * The first one starts at count 0, and each repeat adds 1 and appends its time through
     * addTsToBatch. For example, three identical events give one line with count 2 and three
     * timestamps. The input beans are changed in place, and lines come out in HashMap order, not
     * input order.
     */
    private static JSONArray getContentArray(List<XMActivityBean >list) {
        JSONArray contentJson = new JSONArray();
        Map<String, XMActivityBean> map = new HashMap<>();
        for (XMActivityBean bean:list) {
            String mapKey = ensureNotNull(bean.getActentryid()) + "#"
                    +ensureNotNull(bean.getMaterialid()) + "#"
                    +ensureNotNull(bean.getType()) + "#"
                    +ensureNotNull(bean.getActid()) + "#"
                    +ensureNotNull(bean.getSubactid()) + "#"
                    +ensureNotNull(bean.getEntrytype());
            if (map.containsKey(mapKey)) {
                XMActivityBean lastBean = map.get(mapKey);
                lastBean.setCount(lastBean.getCount() + 1);
                lastBean.addTsToBatch(bean.getActTime());
            }else{
                bean.setCount(0);
                bean.addTsToBatch(bean.getActTime());
                map.put(mapKey, bean);
            }
        }
        for (Map.Entry<String, XMActivityBean> entry:map.entrySet()) {
            XMActivityBean bean = entry.getValue();
            StringBuilder sb = new StringBuilder();
            // Content line layout: count, the bean's own fields, then device and app values from
            // XMParam, with empty positional slots kept by the bare separators.
            sb.append(bean.getCount()).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getActentryid())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getEntrytype())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getVisitplatform())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getActid())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getSubactid())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getMaterialid())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getType())).append(SPLIT_FLAG)
                    .append(SPLIT_FLAG)
                    .append(ensureNotNull(XMParam.getOAID())).append(SPLIT_FLAG)
                    .append(ensureNotNull(XMParam.getAppSmallVer())).append(SPLIT_FLAG)
                    .append(SPLIT_FLAG)
                    .append(ensureNotNull(XMParam.getSrcplat())).append(SPLIT_FLAG)
                    .append(ensureNotNull(XMParam.getSrcqid())).append(SPLIT_FLAG)
                    .append(ensureNotNull(bean.getBatchTs())).append(SPLIT_FLAG)
                    .append(ensureNotNull(XMParam.getUserInfo()));
            contentJson.put(sb.toString());
        }
        return contentJson;
    }

    /**
     * Turns whatever XMStringUtil.isEmpty treats as empty into "", so no column ever holds a
     * missing value.
     */
    private static String ensureNotNull(String text){
        return XMStringUtil.isEmpty(text) ? "" : text;
    }

    /**
     * Uses the server-provided activity count when it is positive; for example, 0 or -1 gives 10.
     */
    private static int getBatchPageNumber() {
        int actNum = AppHostLinkManager.getInstance().getAppActNum();
        return actNum > 0 ? actNum : PAGE_NUMBER;
    }
}
