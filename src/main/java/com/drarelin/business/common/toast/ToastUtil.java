/*
 * Shows the two CustomToast styles on the main thread whatever thread calls in. Main-thread
 * callers show the toast at once; others post the same work to a Handler bound to the main looper.
 */
package com.drarelin.business.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程显示Toast
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showOvalToast(final Context context, final String text, final int duration) {
        // On the main thread the toast is shown synchronously, with no post delay.
        if (isMainThread()) {
            showOvalNow(context, text, duration);
        } else {
            // Parameters are final so the posted runnable can capture them.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOvalNow(context, text, duration);
                }
            });
        }
    }

    public static void showCenterToast(final Context context, final String text, final int duration) {
        if (isMainThread()) {
            showCenterNow(context, text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCenterNow(context, text, duration);
                }
            });
        }
    }

    private static void showOvalNow(Context context, String msg, int duration) {
        try {
            // Failures while building or showing the toast are printed and swallowed, so callers
            // never see them.
            CustomToast toast = CustomToast.obtainOvalToast(context, msg, duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showCenterNow(Context context, String msg, int duration) {
        try {
            CustomToast toast = CustomToast.obtainCenterToast(context, msg, duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
