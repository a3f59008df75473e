/*
 * Callback that receives a result string on success and an error string on failure.
 */
package com.drarelin.business.http;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpCallback {

    void onSuccess(String result);

    void onFailure(String error);
}
