/*
 * Runs runtime permission requests from one shared instance. requestPermissions finds which
 * permissions are missing and asks for them through the host BaseActivity, which is given the
 * callback. onRequestPermissionsResult later turns the grant results into onGranted or onDenied.
 */
package com.drarelin.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理器
 */
public class PermissionManager {

    private static PermissionManager instance;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permission, PermissionCallback callback) {
        List<String[]> permissionList = new ArrayList<>();
        permissionList.add(permission);
        // Every request from this method uses request code 9999.
        requestPermissionList(activity, permissionList, 9999, callback);
    }

    /**
     * An activity that is not a BaseActivity gets no request and no callback.
     */
    private void requestPermissionList(Activity activity, List<String[]> permission, int requestCode, PermissionCallback callback) {
        //权限请求只能在BaseActivity里做
        if (activity instanceof BaseActivity) {
            // Before API 23 permissions are granted at install, so success is reported at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            // Collects only permissions not yet granted; a permission listed twice is requested
            // twice.
            List<String> list = new ArrayList<>();
            for (String[] per : permission) {
                for (String p : per) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        list.add(p);
                    }
                }
            }
            if (list.size() > 0) {
                BaseActivity baseActivity = (BaseActivity) activity;
                // The callback is handed to the activity before asking, since the system result
                // arrives at the activity, not here.
                baseActivity.setPermissionCallback(callback);
                // A storage read or write permission also shows an explanation dialog alongside
                // the system prompt.
                if (list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    baseActivity.showPermissionDialog(ResourceUtils.getString(R.string.top_jurisdiction_store), ResourceUtils.getString(R.string.top_jurisdiction_content_store));
                }
                String[] ps = new String[list.size()];
                list.toArray(ps);
                ActivityCompat.requestPermissions(activity, ps, requestCode);
            } else {
                // With nothing missing, success is reported and no system prompt is shown.
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }
    }

    public void onRequestPermissionsResult(int[] grantResults, PermissionCallback callback) {
        //对相应的权限进行相应的处理
        boolean granted = PermissionUtils.allGranted(grantResults);
        // An empty result array, which Android gives when a request is interrupted, counts as
        // denied.
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
