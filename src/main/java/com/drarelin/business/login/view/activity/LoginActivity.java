/*
 * Login screen with one WeChat button, which calls LoginManager with platform 2. On success it
 * opens the "url" extra as an H5 page when that extra is present, then closes. On error it shows
 * the message, if any, and stays open.
 */
package com.drarelin.business.login.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.business.login.manager.LoginLauncher;
import com.drarelin.business.login.manager.LoginManager;
import com.drarelin.common.support.PageNavigator;

/**
 * 登录页：微信登录，成功后关闭，从 H5 入口进入时打开该地址
 */
public class LoginActivity extends BaseActivity {

    public static void launch(Context context) {
        // An empty bundle carries no url, so a login started here only closes the screen on
        // success.
        LoginLauncher.getInstance(context).startLogin(context, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().login(LoginActivity.this, 2, new LoginCallback() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Read from the launching intent's extras, which LoginLauncher copied from
                        // the caller's bundle.
                        String url = getIntent().getStringExtra("url");
                        if (!TextUtils.isEmpty(url)) {
                            PageNavigator.openH5Url(LoginActivity.this, url);
                        }
                        // finish runs whether or not a url was opened.
                        finish();
                    }

                    @Override
                    public void onError(int type, int errCode, String message) {
                        // An empty or null message shows nothing, and the screen stays open in
                        // either case.
                        if (!TextUtils.isEmpty(message)) {
                            ToastShortcuts.showText(message);
                        }
                    }
                });
            }
        });
    }
}
