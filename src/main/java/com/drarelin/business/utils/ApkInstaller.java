/*
 * Starts the system package installer for an APK on disk, and answers two package questions:
 * whether a package is installed, and what package name an APK file declares. installApk only
 * turns its File into a path and hands off to installApkPath, which builds the VIEW intent. The
 * two query methods stand alone and turn any PackageManager exception into false or null.
 */
package com.drarelin.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * APK安装与包信息
 */
public class ApkInstaller {

    public static void installApk(Activity activity, File apkFile, String pkgName) {
        installApkPath(activity, apkFile.getAbsolutePath(), pkgName);
    }

    public static void installApkPath(Context context, String apkPath, String pkgName) {
        File file = new File(apkPath);
        // A missing file ends the call silently, so the caller gets no signal that nothing was
        // launched.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Failures such as no app handling the intent are printed and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // maps that to false.
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * APK文件的包名，文件不存在或无效时返回null
     */
    public static String getApkPackageName(Context context, String apkPath) {
        try {
            // Flags 0 asks only for the basic fields such as packageName, and the archive is
            // parsed without installing it.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            return info == null ? null : info.packageName;
        } catch (Exception e) {
            return null;
        }
    }
}
