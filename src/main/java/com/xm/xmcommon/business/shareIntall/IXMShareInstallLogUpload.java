/*
 * Delegate that uploads a share-install log; XMAppLogUtil supplies an implementation.
 */
package com.xm.xmcommon.business.shareIntall;

/**
 * 分享安装日志的上报代理（由统计sdk设置）
 */
public interface IXMShareInstallLogUpload {

    void uploadInstallLog(String installBatchId, String shareInstallQid, UploadCallback callback);

    /**
     * Signals success only; a failed upload has no callback.
     */
    interface UploadCallback {

        void onSuccess();
    }
}
