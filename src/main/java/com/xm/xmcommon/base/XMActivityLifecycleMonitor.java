/*
 * Tracks whether any activity of the app is started and tells registered AppLifeCallback objects
 * when that changes. register installs the monitor on an Application. onActivityStarted and
 * onActivityStopped keep a shared counter, and only the 0→1 and 1→0 transitions fan out to
 * onAppForeground and onAppBackground.
 */
package com.xm.xmcommon.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 宿主页面的生命状态监听，统计前后台切换
 */
public class XMActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppLifeCallback {

        void onAppForeground(Activity activity);

        void onAppBackground(Activity activity);

        void tryTriggerAppForeground();
    }

    /**
     * Copy-on-write, so callbacks may be added while a notification loop runs. Duplicates are kept
     * and would be notified twice.
     */
    private static final List<AppLifeCallback> callbackList = new CopyOnWriteArrayList<>();
    private static Application registeredApplication;
    private static int startedCount;

    public static void register(Application application) {
        // Registering the same Application again does nothing; a different Application resets the
        // count and gets its own monitor.
        if (registeredApplication != application) {
            registeredApplication = application;
            startedCount = 0;
            application.registerActivityLifecycleCallbacks(new XMActivityLifecycleMonitor());
        }
    }

    public static void addAppLifeCallback(AppLifeCallback callback) {
        if (callback != null) {
            callbackList.add(callback);
        }
    }

    public static boolean isAppOnForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0→1, foreground fired), B starts (2), A stops (1), B stops (1→0,
        // background fired). Recreating the only started activity, as on rotation, stops the old
        // instance before the new one starts, so it fires background then foreground.
        if (startedCount++ == 0) {
            for (AppLifeCallback callback : callbackList) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            for (AppLifeCallback callback : callbackList) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
