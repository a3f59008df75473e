/*
 * Saves and loads one token and one uid per platform in the private "login_token" preferences
 * file. Platform 2, for example, uses the keys "token_2" and "uid_2".
 */
package com.drarelin.business.login.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarelin.business.app.account.bean.Oauth2AccessToken;

/**
 * 各平台授权凭证存储
 */
public class TokenStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("login_token", Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, int platform, Oauth2AccessToken token) {
        // commit writes synchronously, so the token is on disk before saveToken returns.
        getPrefs(context).edit()
                .putString("token_" + platform, token.getToken())
                .putString("uid_" + platform, token.getUid())
                .commit();
    }

    public static Oauth2AccessToken loadToken(Context context, int platform) {
        SharedPreferences prefs = getPrefs(context);
        String token = prefs.getString("token_" + platform, null);
        // The token key alone decides presence. A stored token with no uid loads with a uid of "".
        if (token == null) {
            return null;
        }
        return new Oauth2AccessToken(token, prefs.getString("uid_" + platform, ""));
    }
}
