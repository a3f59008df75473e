/*
 * Receives WeChat SDK responses and turns a login authorization into a saved token. onCreate
 * passes the launching intent to the SDK, which calls back onReq or onResp, and then finishes at
 * once, so the activity shows nothing. An authorization code goes to fetchToken, which exchanges
 * it over HTTP. Success stores the token and asks WeChatLoginManager to fetch the user info; every
 * failure path ends in WeChatLoginManager.handleResult.
 */
package com.dzaoxian.muyu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.account.bean.Oauth2AccessToken;
import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.http.HttpRequest;
import com.drarelin.business.login.manager.WeChatLoginManager;
import com.drarelin.business.login.token.TokenStore;
import com.drarelin.business.utils.share.WeChatManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信回调入口：授权结果换取 token 后获取用户信息，取消/拒绝交给 WeChatLoginManager
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManager.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization responses are handled; all other response types are dropped.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The application context is passed because the HTTP callback can arrive after this
            // activity has already finished.
            fetchToken(getApplicationContext(), ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            // Result 2 marks a user cancel. Result 1 covers every other error, including a denied
            // authorization.
            WeChatLoginManager.getInstance().handleResult(2);
        } else {
            WeChatLoginManager.getInstance().handleResult(1);
        }
    }

    /**
     * The method is static, so the anonymous callback holds no reference to the activity. The
     * request carries the authorization_code grant with the app id, app secret and the code from
     * the response.
     */
    private static void fetchToken(final Context context, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppIdConfig.wxAppId);
        params.put("secret", AppIdConfig.wxAppSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        HttpRequest req = new HttpRequest.HttpRequestBuilder().url(ApiUrls.wxAccessTokenUrl).cache(false).params(params).prepare().build();
        HttpClient.execute(req, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String token = json.optString("access_token");
                    // A reply with no access_token falls through to handleResult(1), the same
                    // outcome as a parse exception.
                    if (!TextUtils.isEmpty(token)) {
                        TokenStore.saveToken(context, 2, new Oauth2AccessToken(token, json.optString("openid")));
                        WeChatLoginManager.getInstance().fetchUserInfo();
                        // Returning here skips the failure report at the end of onSuccess.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WeChatLoginManager.getInstance().handleResult(1);
            }

            @Override
            public void onFailure(String error) {
                WeChatLoginManager.getInstance().handleResult(1);
            }
        });
    }
}
