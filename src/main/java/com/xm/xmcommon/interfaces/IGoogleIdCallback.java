/*
 * Signals, without passing the value, that the advertising id was fetched.
 */
package com.xm.xmcommon.interfaces;

/**
 * Google广告id获取成功的回调
 */
public interface IGoogleIdCallback {

    void onFetchSuccess();
}
