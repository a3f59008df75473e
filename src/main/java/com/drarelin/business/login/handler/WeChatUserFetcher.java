/*
 * Fetches a WeChat user's profile using an OAuth token's token and uid, and turns the reply into a
 * LoginInfo for platform 2 that goes to the stored callback.
 */
package com.drarelin.business.login.handler;

import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.bean.Oauth2AccessToken;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.http.HttpRequest;
import com.drarelin.business.login.bean.WeChatInfo;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.lib.common.util.EmojiFilter;
import com.drarelin.lib.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WeChatUserFetcher {

    private Oauth2AccessToken token;
    private LoginCallback callback;

    /**
     * The token and callback are kept in fields that the asynchronous reply reads, so a second
     * fetch on the same instance replaces them.
     */
    public void fetch(Oauth2AccessToken token, LoginCallback loginCallback) {
        this.token = token;
        this.callback = loginCallback;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", this.token.getToken());
        params.put("openid", this.token.getUid());

        // Caching is off, so each call fetches the current profile.
        HttpRequest req = new HttpRequest.HttpRequestBuilder().url("https://api.weixin.qq.com/sns/userinfo").cache(false).params(params).prepare().build();
        HttpClient.execute(req, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                WeChatInfo weChatInfo = JsonUtils.fromJson(result, WeChatInfo.class);
                if (weChatInfo != null) {
                    // Emoji in the nickname are masked before it is stored.
                    String screenName = EmojiFilter.maskEmoji(weChatInfo.getNickname());
                    String profileImageUrl = weChatInfo.getHeadimgurl();
                    String unionid = weChatInfo.getUnionid();
                    int sex = weChatInfo.getSex();

                    LoginInfo loginInfo = new LoginInfo();
                    // Platform 2 is the same number the login managers use for WeChat errors and
                    // token loading.
                    loginInfo.setPlatform(2);
                    loginInfo.setOauthToken(token);
                    loginInfo.setSex(sex);
                    loginInfo.setNickname(screenName);
                    loginInfo.setFigureurl(profileImageUrl);
                    loginInfo.setUnionid(unionid);
                    if (callback != null) {
                        callback.onSuccess(loginInfo);
                    }
                } else {
                    // An unparsable reply is reported the same way as a network failure.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    // Errors report platform 2 with code -2 and an empty message.
                    callback.onError(2, -2, "");
                }
            }
        });
    }
}
