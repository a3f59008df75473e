/*
 * Reports which of the package names listed by the web page are installed on the device.
 * checkPackages reads the "package_list_and" array and fetches the installed package names once.
 * It returns {"and":[{"package_name":…,"status":true|false},…]} in input order.
 */
package com.drarelin.business.nativeh5.action;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drarelin.business.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageListChecker {

    public JSONObject checkPackages(JSONObject params) {
        List<String> components = new ArrayList<>();
        // A missing or non-array key gives an empty list, so the result holds an empty "and"
        // array.
        JSONArray andArray = params.optJSONArray("package_list_and");
        if (andArray != null) {
            for (int i = 0; i < andArray.length(); i++) {
                components.add(andArray.optString(i));
            }
        }

        List<String> installedPackageNames = getInstalledPackageNames();
        JSONArray jsonArray = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            for (String component : components) {
                // Matching is exact and case-sensitive. Each lookup is a linear scan, and
                // duplicate input names produce duplicate entries.
                boolean isInstall = installedPackageNames.contains(component);
                JSONObject componentInfo = new JSONObject();
                componentInfo.put("package_name", component);
                componentInfo.put("status", isInstall);
                jsonArray.put(componentInfo);
            }
            result.put("and", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<String> getInstalledPackageNames() {
        List<String> packageNames = new ArrayList<>();
        PackageManager pm = AppContext.getContext().getPackageManager();
        // Flag 0 requests basic PackageInfo only. Null list entries are skipped below.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                if (info != null) {
                    packageNames.add(info.packageName);
                }
            }
        }
        return packageNames;
    }
}
