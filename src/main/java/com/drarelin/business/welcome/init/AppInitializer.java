/*
 * Runs consent-gated startup in this order: SDK init, crash reporting, the config poll's first
 * request and repeat schedule, and the wooden-fish manager's start hook.
 */
package com.drarelin.business.welcome.init;

import android.app.Application;

import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.polling.QueuePollingTask;
import com.drarelin.business.startup.SdkInitializer;
import com.drarelin.common.support.CrashReportHelper;

/**
 * 同意隐私协议后才能做的初始化
 */
public class AppInitializer {

    public static void initDelayed(Application application) {
        SdkInitializer.init();
        CrashReportHelper.initCrash(application);
        QueuePollingTask.getInstance().start();
        MuYuManager.getInstance().onAppStart();
    }
}
