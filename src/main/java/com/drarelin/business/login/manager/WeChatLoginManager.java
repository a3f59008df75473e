/*
 * Drives the WeChat authorization step of login. login stores the callback and sends an auth
 * request through the WeChat API from WeChatManager. Afterwards, handleResult reports a failure,
 * or fetchUserInfo loads the stored token and fetches the profile. Both use the callback from the
 * latest login call.
 */
package com.drarelin.business.login.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.bean.Oauth2AccessToken;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.business.login.handler.WeChatUserFetcher;
import com.drarelin.business.login.token.TokenStore;
import com.drarelin.business.utils.share.WeChatManager;

public class WeChatLoginManager{

    private static WeChatLoginManager instance;
    private IWXAPI api;
    private LoginCallback callback;
    private Context context;
    private Oauth2AccessToken token;

    /**
     * Loads the platform 2 token once at creation; fetchUserInfo loads it again before use.
     */
    private WeChatLoginManager() {
        context = AppContext.getContext();
        token = TokenStore.loadToken(context, 2);
        api = WeChatManager.getInstance(context).getApi();
    }

    public static WeChatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WeChatLoginManager.class) {
                if (instance == null) {
                    instance = new WeChatLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(LoginCallback callback){
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what the profile fetch that follows needs.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_walk";
        api.sendReq(req);
    }

    /**
     * Outcome 1 reports code -3 and outcome 2 reports code -2, both for type 2 with an empty
     * message; other values are ignored.
     */
    public void handleResult(int type){
        switch (type){
            case 1:
                if (callback != null) {
                    callback.onError(2, -3, "");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(2, -2, "");
                }
                break;

        }
    }

    public void fetchUserInfo() {
        token = TokenStore.loadToken(context, 2);
        WeChatUserFetcher userFetcher = new WeChatUserFetcher();
        userFetcher.fetch(token, callback);
    }
}
