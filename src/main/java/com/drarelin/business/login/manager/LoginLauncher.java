/*
 * Singleton that starts LoginActivity with the caller's bundle copied in as intent extras.
 */
package com.drarelin.business.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarelin.business.login.view.activity.LoginActivity;

/**
 * 打开登录页，bundle: login_from, url（登录成功后打开）
 */
public class LoginLauncher {

    private static LoginLauncher instance;

    /**
     * The context argument is not used, and the instance holds no state.
     */
    public static LoginLauncher getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    public void startLogin(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
