/*
 * Receives an error message when oaid initialization fails.
 */
package com.xm.xmcommon.interfaces;

/**
 * oaid初始化错误的监听
 */
public interface IOaidInitListener {

    void onError(String msg);
}
