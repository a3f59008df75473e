/*
 * Counts activities that are started but not stopped to tell whether the app is in the foreground,
 * through lifecycle callbacks registered once on the Application. Each start or stop compares the
 * new state with the previous one. Only on a change does it tell the weakly held listeners and
 * dispatch AppEvent code 4, with payload true for foreground and false for background. Notices are
 * skipped until the privacy policy is agreed, but the remembered state still updates, so a change
 * made before agreement is not announced later.
 */
package com.drarelin.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.lifecycle.AppEventNotifier;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * App是否处于前台
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Example: A starts (1), B starts (2), A stops (1), still foreground; B stops (0), background.
     */
    private static int activeCount;
    /**
     * Both flags start false, so the first start after registration always produces a foreground
     * notice.
     */
    private static boolean wasForeground;
    private static boolean wasBackground;

    private static final List<WeakListenerHolder> listeners = new LinkedList<>();
    private static ForegroundTracker instance = null;

    public static void register(Application application) {
        // Later calls do nothing, so callbacks are registered on only the first application passed
        // in.
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
        dispatchState(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        dispatchState(activity);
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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 是否存在activity启动
     */
    public static boolean isForeground() {
        return activeCount > 0;
    }

    private static void dispatchState(Activity activity) {
        boolean isForeground = isForeground();
        boolean isBackground = !isForeground;
        if (!wasForeground && isForeground) {
            notifyForeground(activity);
        }
        if (!wasBackground && isBackground) {
            notifyBackground(activity);
        }
        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    private synchronized static void notifyForeground(Activity activity) {
        if (!DeviceParams.isPrivacyPolicyAgreed()) {
            return;
        }
        // Shares the class lock with addListener, so the list cannot change during this loop;
        // cleared references are skipped.
        for (WeakListenerHolder holder : listeners) {
            LifecycleListener listener = holder.getListener();
            if (listener != null) {
                listener.onActivityForeground(activity);
            }
        }

        AppEvent appEvent = new AppEvent();
        appEvent.setCode(4);
        appEvent.setPayload(true);//true 表示进到前台
        AppEventNotifier.getInstance().dispatchEvent(appEvent);

    }

    private synchronized static void notifyBackground(Activity activity) {
        if (!DeviceParams.isPrivacyPolicyAgreed()) {
            return;
        }
        for (WeakListenerHolder holder : listeners) {
            LifecycleListener listener = holder.getListener();
            if (listener != null) {
                listener.onActivityBackground(activity);
            }
        }

        AppEvent appEvent = new AppEvent();
        appEvent.setCode(4);
        appEvent.setPayload(false);//false 表示进到后台
        AppEventNotifier.getInstance().dispatchEvent(appEvent);

    }

    public synchronized static void addListener(LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        // Reuses the first holder whose listener was collected, otherwise appends. Adding the same
        // listener twice yields two holders and two calls per change.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            WeakListenerHolder holder = listeners.get(i);
            if (holder.isAlive()) {
                continue;
            }

            holder.setListener(listener);
            return;
        }

        listeners.add(new WeakListenerHolder(listener));
    }

    public interface LifecycleListener {
        void onReady();

        void onActivityForeground(Activity activity);

        void onActivityBackground(Activity activity);
    }

    static class WeakListenerHolder {
        WeakReference<LifecycleListener> listenerRef;

        WeakListenerHolder(LifecycleListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        boolean isAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        void setListener(LifecycleListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        LifecycleListener getListener() {
            return (listenerRef == null) ? null : listenerRef.get();
        }
    }
}
