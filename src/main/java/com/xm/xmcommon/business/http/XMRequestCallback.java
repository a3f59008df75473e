/*
 * Two-method result callback: a result string on success, an error string on failure.
 */
package com.xm.xmcommon.business.http;

/**
 * 请求结果回调，在主线程回调
 */
public interface XMRequestCallback {

    void onSuccess(String result);

    void onFailure(String error);
}
