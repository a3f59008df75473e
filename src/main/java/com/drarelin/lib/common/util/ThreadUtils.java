/*
 * Provides a main-thread Handler and one lazily started background HandlerThread shared by the
 * whole process, plus a helper that runs a task at once when called on the main thread and posts
 * it to the main thread otherwise.
 */
package com.drarelin.lib.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具
 */
public class ThreadUtils {

    // 主线程handler，handler.post(runnable)
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 后台线程
    private static final HandlerThread backgroundThread = new HandlerThread("app_background_thread");
    private static Handler backgroundHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获取后台线程的handler
     */
    public static Handler getBackgroundHandler() {
        // The thread is started and the handler created only under the class lock with a re-check,
        // because HandlerThread.start throws if called twice; getLooper waits until the thread's
        // looper exists.
        if (backgroundHandler == null) {
            synchronized (ThreadUtils.class) {
                if (backgroundHandler == null) {
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    /**
     * 在主线程执行
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns; on other threads it
        // runs later, after messages already queued on the main thread.
        if (isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.getMainHandler().post(runnable);
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
