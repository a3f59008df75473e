/*
 * One-line entry points that show a string or a string resource through ToastUtil with the
 * application context. Long and custom-duration messages use the centered style; short ones use
 * the oval style.
 */
package com.drarelin.business.common.toast;

import android.widget.Toast;

import com.drarelin.business.AppContext;
import com.drarelin.business.utils.ResourceUtils;

public class ToastShortcuts {

    public static void showText(String str) {
        // Plain strings are always shown for Toast.LENGTH_LONG.
        ToastUtil.showCenterToast(AppContext.getContext(), str, Toast.LENGTH_LONG);
    }

    public static void showResId(int strId) {
        String str = ResourceUtils.getString(strId);
        ToastUtil.showCenterToast(AppContext.getContext(), str, Toast.LENGTH_LONG);
    }

    public static void showResIdWithDuration(int strId, int duration) {
        String str = ResourceUtils.getString(strId);
        ToastUtil.showCenterToast(AppContext.getContext(), str, duration);
    }

    public static void showShortResId(int strId) {
        String str = ResourceUtils.getString(strId);
        // Short messages use the oval style, unlike the other shortcuts.
        ToastUtil.showOvalToast(AppContext.getContext(), str, Toast.LENGTH_SHORT);
    }
}
