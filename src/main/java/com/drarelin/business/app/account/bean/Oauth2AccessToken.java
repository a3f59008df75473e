/*
 * Immutable pair of an access token and a user id, both set once in the constructor. It is
 * Serializable so that it can be written as part of LoginInfo.
 */
package com.drarelin.business.app.account.bean;

import java.io.Serializable;

/**
 * 第三方授权凭证：token 与用户 openid
 */
public class Oauth2AccessToken implements Serializable {

    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
