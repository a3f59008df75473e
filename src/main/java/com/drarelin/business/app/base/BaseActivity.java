/*
 * Base for the app's screens. It applies the light status bar choice, registers each instance in
 * ActivityStack from onCreate until onDestroy, plays slide animations on start and finish, and
 * pins font scale to the default. It also owns one loading dialog and one permission explanation
 * dialog. For permissions, a caller stores a callback with setPermissionCallback and may show a
 * PermissionDialog. When the system result arrives, the dialog is dismissed and the grant results
 * go to PermissionManager with that callback, which is then cleared.
 */
package com.drarelin.business.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarelin.business.app.lifecycle.ActivityStack;
import com.drarelin.business.app.lifecycle.MultiWindowObserver;
import com.drarelin.business.common.view.dialog.LoadingDialog;
import com.drarelin.business.common.view.dialog.LoadingDialogs;
import com.drarelin.business.permission.PermissionCallback;
import com.drarelin.business.permission.PermissionManager;
import com.drarelin.lib.common.util.StatusBarUtils;

/**
 * 1. 系统自带滑动返回，
 * 2. 状态栏同步
 */
public class BaseActivity extends SwipeBackBySystemActivity {
    protected Activity activity;
    private LoadingDialog progressDialog;
    private PermissionCallback pendingPermissionCallback;
    private PermissionDialog permissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar style is in place before any layout is set
        // up.
        if (shouldUseLightStatusBar()) {
            StatusBarUtils.setLightStatusBar(this, true);
        }
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        MultiWindowObserver.getInstance().onMultiWindowModeChanged(this, isInMultiWindowMode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The new screen slides in from the right while this one leaves to the left; finish plays
        // the mirror pair.
        overridePendingTransition(com.common.res.R.anim.slide_in_right, com.common.res.R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.common.res.R.anim.slide_in_left, com.common.res.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs here keeps them from outliving the activity's window.
        ActivityStack.remove(this);
        hideLoadingDialog();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * 字体缩放固定为默认值，不跟随系统字体大小
     */
    @Override
    public Resources getResources() {
        Resources resources = null;
        try {
            resources = super.getResources();

            // Any fontScale other than 1 replaces the whole configuration with defaults, not just
            // the font scale. updateConfiguration changes the Resources object in place, so the
            // next call sees 1 and skips this. Example: system scale 1.3 is reset on the first
            // call, and later calls find 1.0.
            if (resources.getConfiguration().fontScale != 1) {
                Configuration configuration = new Configuration();
                configuration.setToDefaults();//设置默认
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the unmodified resources are returned.
            resources = super.getResources();
        }
        return resources;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when a callback is pending; requestCode and permissions are not consulted, so
        // any result completes it, and clearing it afterwards stops it firing twice.
        if (pendingPermissionCallback != null) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
            PermissionManager.getInstance().onRequestPermissionsResult(grantResults, pendingPermissionCallback);
            pendingPermissionCallback = null;
        }
    }

    /**
     * 设置权限回调
     */
    public void setPermissionCallback(PermissionCallback callback) {
        pendingPermissionCallback = callback;
    }

    public boolean isActivityDead() {
        boolean isDead = isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDead |= isDestroyed();
        }
        return isDead;
    }

    public void showDefaultLoading() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean isCancelable) {
        if (isActivityDead()) {
            return;
        }
        try {
            if (progressDialog == null) {
                // Created once and reused until hideLoadingDialog drops it.
                progressDialog = LoadingDialogs.create(this);
            }
            progressDialog.setCancelable(isCancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // The reference is cleared only after a shown dialog is dismissed, so the next
                // show builds a fresh dialog.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showPermissionDialog(String title, String content) {
        if (isActivityDead()) {
            return;
        }
        // Each call builds a new dialog and keeps only the latest in permissionDialog, which the
        // permission result and onDestroy dismiss.
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setContent(title, content);
        permissionDialog.show();
    }

}
