/*
 * Tracks app APK downloads and installs requested from the H5 bridge, keyed by package name, as
 * one process-wide instance. startDownload checks its params and records them. If the per-package
 * APK file already holds that package, it installs at once; otherwise it downloads the file and
 * installs on completion. Each stage writes flag and progress into the caller's BridgeParams and
 * broadcasts it to the registered H5DownloadListeners. getStatusJson answers status queries from
 * those in-memory records first, then falls back to the installed-app list and the APK file.
 * markAndInstall and cancelDownload share pendingInstallPkgs so that status can be pushed for
 * packages installed outside startDownload.
 */
package com.drarelin.business.nativeh5.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drarelin.business.AppContext;
import com.drarelin.business.nativeh5.model.BridgeParams;
import com.drarelin.business.utils.ApkInstaller;
import com.drarelin.lib.common.download.DownloadAdapter;
import com.drarelin.lib.common.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5AppDownloadManager {
    //下载状态
    private static final int FLAG_NOT_DOWNLOAD = 0;
    /**
     * These codes are stored through BridgeParams.setFlag and reported as "status" in
     * getStatusJson.
     */
    private static final int FLAG_DOWNLOADING = 1;
    private static final int FLAG_DOWNLOADING_PROGRESS = 2;
    private static final int FLAG_FINISH = 3;
    private static final int FLAG_ERROR = 4;
    private static final int FLAG_INSTALLED = 5;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile H5AppDownloadManager instance;

    private final String apkDirName = "H5AppDownload" + File.separator + "apk";

    /**
     * Holds the same BridgeParams object the callbacks mutate, so status reads see live progress;
     * nothing here removes entries, so the last record per package persists.
     */
    private Map<String, BridgeParams> downloadInfos = new HashMap<>();

    /**
     * Packages handed to the installer by markAndInstall; cancelDownload uses it for packages that
     * have no download record.
     */
    private Set<String> pendingInstallPkgs = new HashSet<>();

    private List<H5DownloadListener> listeners = new ArrayList<>();

    private H5AppDownloadManager() {
    }

    public static H5AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (H5AppDownloadManager.class) {
                if (instance == null) {
                    instance = new H5AppDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets one call per event.
     */
    public void addListener(H5DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(H5DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void startDownload(Activity activity, BridgeParams params) {
        String pkgName = params.getPkgName();
        String url = params.getUrl();
        String apkPathName = getApkPath(pkgName);
        // getApkPath returns "" when external storage is unavailable, which also lands here; the
        // params are not stored and no flag is set, only the message.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(apkPathName)) {
            params.setMessage("param error");
            notifyDownloadFinish(params);
            return;
        }
        // Stored before the file check, so a second request for the same package replaces the
        // earlier record.
        downloadInfos.put(pkgName, params);
        File apkFile = new File(apkPathName);
        // Reuses an APK already on disk when its embedded package name matches, skipping the
        // network entirely.
        if (isApkValid(apkPathName, pkgName)) {
            installApk(activity, apkFile, params);
        } else {
            FileDownloader.download(url, apkFile, new DownloadAdapter() {
                @Override
                public void onStart() {
                    super.onStart();
                    params.setProgress(0);
                    params.setFlag(FLAG_DOWNLOADING);
                    notifyDownloadStart(params);
                }

                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                    params.setFlag(FLAG_DOWNLOADING_PROGRESS);
                    // The flag is set on every callback, but listeners hear only changed values,
                    // e.g. 40, 40, 41 yields two notifications.
                    if (params.getProgress() != progress) {
                        params.setProgress(progress);
                        notifyDownloadProgress(params);
                    }
                }

                @Override
                public void onFailed() {
                    // The record stays in downloadInfos with FLAG_ERROR, so later status queries
                    // report 4 with progress 0.
                    super.onFailed();
                    params.setProgress(0);
                    params.setFlag(FLAG_ERROR);
                    notifyDownloadFinish(params);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    installApk(activity, apkFile, params);
                }
            });
        }
    }

    private void installApk(Activity activity, File apkFile, BridgeParams params) {
        // Listeners get onInstall with progress 100 and FLAG_FINISH before the system installer is
        // launched.
        params.setProgress(100);
        params.setFlag(FLAG_FINISH);
        notifyInstall(params);
        ApkInstaller.installApk(activity, apkFile, params.getPkgName());
    }

    private int getStatus(String pkgName) {
        int status;
        // A tracked record wins over the installed-app and file checks, e.g. a package marked
        // FLAG_ERROR reports 4 even if its APK is now installed.
        if (downloadInfos.containsKey(pkgName)) {
            status = downloadInfos.get(pkgName).getFlag();
        } else {
            String apkPathName = getApkPath(pkgName);
            boolean isInstalled = ApkInstaller.isAppInstalled(AppContext.getContext(), pkgName);
            if (isInstalled) {
                status = FLAG_INSTALLED;
            } else if (isApkValid(apkPathName, pkgName)) {
                status = FLAG_FINISH;
            } else {
                status = FLAG_NOT_DOWNLOAD;
            }
        }
        return status;
    }

    public JSONArray getStatusJson(List<String> packages) {
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String pkgName : packages) {
            int status = getStatus(pkgName);
            JSONObject object = new JSONObject();
            BridgeParams params = new BridgeParams();
            // Progress is copied only for active downloads; other statuses keep the new
            // BridgeParams' default progress.
            if (status == FLAG_DOWNLOADING_PROGRESS) {
                if (downloadInfos.containsKey(pkgName)) {
                    params.setProgress(downloadInfos.get(pkgName).getProgress());
                }
            } else if (status == FLAG_INSTALLED) {
                // Re-checks installs so that a record set to FLAG_INSTALLED by cancelDownload
                // reports 0 if the app is not actually present.
                boolean isInstalled = ApkInstaller.isAppInstalled(AppContext.getContext(), pkgName);
                if (!isInstalled) {
                    status = FLAG_NOT_DOWNLOAD;
                }
            }
            params.setFlag(status);
            params.setPkgName(pkgName);
            try {
                object.put("pkgName", params.getPkgName());
                object.put("status", params.getFlag());
                object.put("progress", params.getProgress());
                jsonArray.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;

    }

    /**
     * 验证Apk文件
     */
    private boolean isApkValid(String apkFilePath, String packageName) {
        // True only when the package name read from the APK file equals the expected one.
        String packageApk = ApkInstaller.getApkPackageName(AppContext.getContext(), apkFilePath);
        return TextUtils.equals(packageName, packageApk);
    }

    private void notifyDownloadStart(BridgeParams params) {
        for (H5DownloadListener listener : listeners) {
            listener.onDownloadStart(params);
        }
    }

    private void notifyDownloadProgress(BridgeParams params) {
        for (H5DownloadListener listener : listeners) {
            listener.onDownloadProgress(params);
        }
    }

    private void notifyDownloadFinish(BridgeParams params) {
        for (H5DownloadListener listener : listeners) {
            listener.onDownloadFinish(params);
        }
    }

    private void notifyInstall(BridgeParams params) {
        for (H5DownloadListener listener : listeners) {
            listener.onInstall(params);
        }
    }

    public void cancelDownload(String pkgName) {
        // Sends no cancel to FileDownloader; it marks the package FLAG_INSTALLED and sends
        // onStatusChanged. Unknown packages produce no callback, and pending-only packages get a
        // fresh record holding just the name.
        BridgeParams params = null;
        if (downloadInfos.containsKey(pkgName)) {
            params = downloadInfos.get(pkgName);
        } else if (pendingInstallPkgs.contains(pkgName)) {
            params = new BridgeParams();
            params.setPkgName(pkgName);
        }
        if (params != null) {
            params.setFlag(FLAG_INSTALLED);
            for (H5DownloadListener listener : listeners) {
                listener.onStatusChanged(params);
            }
        }
    }

    public void markAndInstall(Context context, String apkPath, String pkgName) {
        // Recorded before launching the installer so that a later cancelDownload can report this
        // package.
        pendingInstallPkgs.add(pkgName);
        ApkInstaller.installApkPath(context, apkPath, pkgName);
    }

    private String getApkPath(String pkgName) {
        File file = AppContext.getContext().getExternalFilesDir(apkDirName);
        String path = "";
        if (file != null) {
            // getName drops any directory part of the package name, e.g. "a/b" becomes <external
            // files>/H5AppDownload/apk/b.apk.
            path = file.getAbsolutePath() + File.separator + new File(pkgName).getName() + ".apk";
        }
        return path;
    }
}
