/*
 * Runs background tasks on the executor from the global config, or on a lazily created shared
 * cached thread pool when no config or executor is set.
 */
package com.xm.xmcommon.util;

import com.xm.xmcommon.base.XMGlobal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 耗时任务：用配置的线程池，没有配置时用自己的
 */
public class XMThreadManager {

    private static ExecutorService defaultExecutor;

    public static void execute(Runnable runnable) {
        ExecutorService executor = XMGlobal.getConfig() == null ? null : XMGlobal.getConfig().getExecutorService();
        if (executor == null) {
            // The class lock keeps the default pool to one instance; the configured executor is
            // rechecked on every call, so one set later takes over.
            synchronized (XMThreadManager.class) {
                if (defaultExecutor == null) {
                    // A cached pool creates threads as needed and reuses idle ones.
                    defaultExecutor = Executors.newCachedThreadPool();
                }
                executor = defaultExecutor;
            }
        }
        executor.execute(runnable);
    }
}
