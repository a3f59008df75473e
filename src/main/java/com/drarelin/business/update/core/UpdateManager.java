/*
 * Singleton that asks the server whether a newer app version exists and, if one does, offers it in
 * a dialog, then downloads and installs the APK. checkForUpdate stores the activity and, until the
 * privacy policy has been agreed, only marks the check as pending. As an Observer of
 * AppEventNotifier, it reruns a pending check with the stored activity when an event with code 4
 * and payload TRUE arrives. registerObserver must have been called for that deferred check to
 * happen.
 */
package com.drarelin.business.update.core;

import android.app.Activity;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.view.dialog.ConfirmDialog;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.utils.ApkInstaller;
import com.drarelin.lib.common.download.DownloadAdapter;
import com.drarelin.lib.common.download.FileDownloader;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * apk版本升级：同意隐私协议后检查，有新版本时弹框，确认后下载并安装
 */
public class UpdateManager implements Observer {

    private static UpdateManager instance;

    /**
     * Activity from the last checkForUpdate, reused for the deferred check and cleared by
     * unregisterObserver.
     */
    private Activity activity;

    /**
     * True while a check waits for privacy consent; set again on every checkForUpdate.
     */
    private boolean pending;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public void checkForUpdate(final Activity activity) {
        this.activity = activity;
        pending = !DeviceParams.isPrivacyPolicyAgreed();
        if (pending) {
            return;
        }
        // Stays 0 if the package lookup fails, so any server version above 0 counts as newer.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int appVersionCode = versionCode;
        Map<String, String> params = new HashMap<>();
        // The server receives the installed version code as appverint.
        params.put("appverint", String.valueOf(appVersionCode));
        HttpClient.post(UrlConfig.typeUpVersionUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // A code other than "0", or a missing data object, means no update is offered.
                    if (!"0".equals(json.optString("code")) || data == null) {
                        return;
                    }
                    // Offers the update only for a strictly higher version code, for example 12
                    // from the server against 11 installed, and only while the activity is not
                    // finishing.
                    if (data.optInt("version_code") > appVersionCode && !activity.isFinishing()) {
                        showUpdateDialog(activity, data.optString("version_name"), data.optString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void showUpdateDialog(final Activity activity, String versionName, final String url) {
        ConfirmDialog.create(activity, "发现新版本V" + versionName + "，是否立即更新？", "以后再说", "立即更新",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Saved in the app's external files folder "update" as
                        // muyu_<versionName>.apk, so each version gets its own file name.
                        final File apkFile = new File(activity.getExternalFilesDir("update"), "muyu_" + versionName + ".apk");
                        // Confirm starts the download, and installation begins only in onComplete;
                        // cancel takes no action.
                        FileDownloader.download(url, apkFile, new DownloadAdapter() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                ApkInstaller.installApk(activity, apkFile, activity.getPackageName());
                            }
                        });
                    }
                }).showDialog();
    }

    public void registerObserver() {
        AppEventNotifier.getInstance().addObserver(this);
    }

    public void unregisterObserver() {
        AppEventNotifier.getInstance().deleteObserver(this);
        // Dropping the activity also stops a later event from triggering the deferred check.
        activity = null;
    }

    /**
     * 同意隐私协议前的检查，待回到前台（同意后才会通知）时再做
     */
    @Override
    public void update(Observable o, Object arg) {
        // Every condition is needed: only this event code with a TRUE payload, only while a check
        // is pending and an activity is held; the rerun sets pending again from the current
        // consent state.
        if (arg instanceof AppEvent && ((AppEvent) arg).getCode() == 4
                && Boolean.TRUE.equals(((AppEvent) arg).getPayload()) && pending && activity != null) {
            checkForUpdate(activity);
        }
    }
}
