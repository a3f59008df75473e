/*
 * Builds a comma-separated list of the labels of installed non-system apps once per process, and
 * returns the cached string on later calls.
 */
package com.drarelin.business.statistic.report;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drarelin.business.AppContext;

/**
 * 已安装应用名称列表（风控参数 appinfolist），进程内保存一次
 */
public class AppListReporter {

    private static String savedAppNames;

    public static String getSavedAppNames() {
        if (savedAppNames == null) {
            PackageManager pm = AppContext.getContext().getPackageManager();
            StringBuilder names = new StringBuilder();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // Apps flagged FLAG_SYSTEM are skipped; commas go only between names, as in A,B,C.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append(pm.getApplicationLabel(info));
                }
            }
            // Stored even when no app qualified, so the list is built only once.
            savedAppNames = names.toString();
        }
        return savedAppNames;
    }
}
