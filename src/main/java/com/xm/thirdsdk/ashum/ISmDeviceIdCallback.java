/*
 * onFetchSuccess carries no arguments, so a listener must read the id through another call.
 */
package com.xm.thirdsdk.ashum;

/**
 * 数美设备id获取成功的回调
 */
public interface ISmDeviceIdCallback {

    void onFetchSuccess();
}
