/*
 * Signals the oaid was fetched; XMAppLogUtil retries the install log then.
 */
package com.xm.xmcommon.interfaces;

/**
 * oaid获取成功的回调
 */
public interface IOaidCallback {

    void onFetchSuccess();
}
