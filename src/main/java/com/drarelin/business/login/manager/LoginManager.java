/*
 * Entry point for third-party login. It stores the caller's activity and callback and starts the
 * platform flow. When that flow succeeds, it masks emoji in the nickname and passes the profile to
 * ThirdPartyLoginHandler for the server login.
 */
package com.drarelin.business.login.manager;

import android.app.Activity;

import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.business.login.handler.ThirdPartyLoginHandler;
import com.drarelin.lib.common.util.EmojiFilter;

public class LoginManager {

    private static LoginManager instance;
    /**
     * Shared by every login call; a new call replaces the callback and activity that earlier calls
     * are still waiting on.
     */
    private LoginCallback callback;
    private Activity activity;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only platform 2 starts a flow; any other value returns without calling back.
     */
    public void login(Activity activity, int platform, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        LoginCallback forwarder = new CallbackForwarder();
        // 2: 微信登录
        if (platform == 2) {
            WeChatLoginManager.getInstance().login(forwarder);
        }
    }

    /**
     * Errors pass straight through, while success goes on to the server login using the stored
     * activity.
     */
    private class CallbackForwarder implements LoginCallback{

        @Override
        public void onError(int type, int errCode, String message) {
            callback.onError(type, errCode, message);
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            String nickName = EmojiFilter.maskEmoji(loginInfo.getNickname());
            loginInfo.setNickname(nickName);
            ThirdPartyLoginHandler handler = new ThirdPartyLoginHandler(activity);
            handler.login(loginInfo, callback);
        }
    }
}
