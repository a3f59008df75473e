/*
 * Static helpers that start screens: the in-app H5 page from a url or a bundle, the login flow
 * when no user is logged in, an external browser, another installed app, the main page, and logout
 * followed by the login screen. The browser and app launchers catch failures and report them as a
 * false return instead of throwing.
 */
package com.drarelin.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.login.manager.LoginLauncher;
import com.drarelin.business.login.view.activity.LoginActivity;
import com.drarelin.business.main.view.activity.MainActivity;
import com.drarelin.business.nativeh5.view.activity.CommonH5Activity;
import com.drarelin.lib.common.util.ActivityUtils;

public class PageNavigator {

    /**
     * 打开H5
     */
    public static void openH5WithBundle(Context context, Bundle extras) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtras(extras);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开H5
     */
    public static void openH5Url(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开H5
     * 如果没有登录则进入登录页面
     */
    public static void openH5OrLogin(Context context, String url) {
        if (DeviceParams.isLoggedIn()) {
            openH5Url(context, url);
        } else {
            // 进入登录页面
            Bundle bundle = new Bundle();
            // The target url goes to LoginLauncher in the bundle under the key url, next to
            // login_from set to 1.
            bundle.putInt("login_from", 1);
            bundle.putString("url", url);
            LoginLauncher.getInstance(context).startLogin(context, bundle);
        }
    }

    private static Intent getLaunchIntent(Context context, String path) {
        Intent intent = null;
        try {
            // Returns null when the package has no launchable activity. putExtra then throws, the
            // catch logs it and null is returned, and launchApp's startActivity(null) fails into
            // its own catch, giving false.
            intent = context.getPackageManager().getLaunchIntentForPackage(path);
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // True means only that startActivity did not throw. A url that no installed app can
            // handle raises ActivityNotFoundException and yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean launchApp(Context context, String path) {
        try {
            Intent intent = getLaunchIntent(context, path);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openMainPage(Context context) {
        ActivityUtils.startActivity(context,
                MainActivity.class,
                new Bundle());
    }

    /**
     * 打开外部指定的页面(url用H5打开)
     */
    public static void openExternalPage(Activity activity, int tag, String url) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            openH5Url(activity, url);
        }
    }

    /**
     * 退出登录并打开登录页
     */
    public static void logoutToLogin() {
        // Uses the application context for both the logout and the login launch, so the caller
        // does not need to supply an Activity.
        Context context = AppContext.getContext();
        AccountManager.getInstance(context).logout();

        LoginActivity.launch(context);
    }
}
