/*
 * Gates the app on privacy agreement. If agreement is already stored, the callback runs at once;
 * otherwise an AgreementDialog is shown 300 ms later on the main handler. Confirming records
 * agreement in GlobalPrefs and GlobalProvider, runs the delayed app initialization, calls back,
 * and schedules a guest login five seconds later. Cancelling ends the process. A null callback is
 * allowed.
 */
package com.drarelin.business.main.muyu2;

import android.app.Activity;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.main.view.agreement.AgreementDialog;
import com.drarelin.business.welcome.init.AppInitializer;
import com.drarelin.common.provider.GlobalProvider;
import com.drarelin.lib.common.util.ThreadUtils;

/**
 * 隐私弹框辅助类
 */
public class PrivacyDialogHelper {

    public interface Callback {
        void onAgreed();
    }

    /**
     * 检查隐私协议，若未同意则弹框
     */
    public static void checkPrivacy(Activity activity, Callback callback) {
        if (DeviceParams.isPrivacyPolicyAgreed()) {
            if (callback != null) callback.onAgreed();
        } else {
            showPrivacyDialog(activity, callback);
        }
    }

    private static void showPrivacyDialog(final Activity activity, final Callback callback) {
        // The dialog is final so the listener can dismiss it.
        final AgreementDialog dialog = new AgreementDialog(activity, R.style.fc);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onConfirm() {
                // 1. 关闭弹框
                dialog.dismiss();

                // 2. 标记勾选
                GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);
                GlobalProvider.putString(activity.getApplicationContext(), "key_agree_privacy_policy", "1");

                // Initialization runs before the callback, so the callback sees an initialized
                // app.
                AppInitializer.initDelayed(activity.getApplication());
                if (callback != null) callback.onAgreed();

                // 3. 5秒后自动登录
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GuestLoginHelper.loginIfNeeded();
                    }
                },5_000);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // Ends the process, so the app never carries on without agreement.
                System.exit(0);
            }
        });
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If show throws, the stack trace is printed, no dialog appears and the callback
                // is never called.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }
}
