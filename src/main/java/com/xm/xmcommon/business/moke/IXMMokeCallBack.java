/*
 * Listener for screen-on and screen-off events; XMAppLogUtil implements it to log opens.
 */
package com.xm.xmcommon.business.moke;

/**
 * 亮屏/灭屏回调
 */
public interface IXMMokeCallBack {

    void onScreenOn();

    void onScreenOff();
}
