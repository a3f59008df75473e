/*
 * Keeps a list of registered holders. When an activity enters multi-window mode, it asks the
 * holders bound to that activity to reset their status bar padding.
 */
package com.drarelin.business.app.lifecycle;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 多窗口模式变化的分发
 */
public class MultiWindowObserver {

    private static MultiWindowObserver instance;
    private List<AppContextHolder> holders = new ArrayList<>();

    public interface AppContextHolder {
        Context getContext();

        void resetStatusBarPadding();
    }

    public static MultiWindowObserver getInstance() {
        if (instance == null) {
            instance = new MultiWindowObserver();
        }
        return instance;
    }

    public void register(AppContextHolder holder) {
        // contains uses equals, so a holder is added at most once.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    public void unregister(AppContextHolder holder) {
        holders.remove(holder);
    }

    public void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode) {
        // Leaving multi-window mode triggers nothing.
        if (!isInMultiWindowMode) return;
        // Iterates over a copy so that a holder may unregister itself inside its callback.
        for (AppContextHolder holder : new ArrayList<>(holders)) {
            // Reference comparison: only holders whose context is this very activity are notified.
            if (holder.getContext() == activity) {
                holder.resetStatusBarPadding();
            }
        }
    }
}
