/*
 * Lazily starts one HandlerThread and posts every log task to its looper, so tasks run one at a
 * time in the order posted.
 */
package com.xm.xmlog.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 日志入库、查询、删除等操作的后台线程（单线程，保证顺序执行）
 */
public class XMAppLogHandlerUtil {

    private static Handler mHandler;

    /**
     * synchronized keeps two first callers from starting two threads; the thread is never quit, so
     * it lives as long as the process.
     */
    public static synchronized void post(Runnable runnable) {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("xm_app_log");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        mHandler.post(runnable);
    }
}
