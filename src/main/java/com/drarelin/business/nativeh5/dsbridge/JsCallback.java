/*
 * The two ways one asynchronous call can end: a result object or an error message.
 */
package com.drarelin.business.nativeh5.dsbridge;

/**
 * 异步JS调用的回调：结果或错误回传给H5
 */
public interface JsCallback {

    void onResult(Object data);

    void onError(String msg);
}
