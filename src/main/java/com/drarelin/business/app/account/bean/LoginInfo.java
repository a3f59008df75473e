/*
 * Serializable holder for one platform's login profile: nickname, avatar, account, sex, platform
 * code, registration date, union id and a re-register marker, plus an authorization token. The
 * token has a setter but no getter. It is read only through getOpenId, which returns the token's
 * uid, so code that needs the token string itself must load it elsewhere.
 */
package com.drarelin.business.app.account.bean;

import java.io.Serializable;

/**
 * 单个平台的登录信息，平台 0 游客，2 微信，3 QQ
 */
public class LoginInfo implements Serializable {

    private String nickname;
    private String figureurl;
    private String account;
    private int sex;
    private int platform;
    private String regDate;
    private String unionid;
    /**
     * Serializing LoginInfo also writes this object, so its type must stay Serializable.
     */
    private Oauth2AccessToken oauthToken;
    /**
     * Kept as a String. The class gives it no further meaning.
     */
    private String reRegister;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getOpenId() {
        // Null when no token has been set, otherwise the uid stored in the token, which may itself
        // be null.
        return oauthToken != null ? oauthToken.getUid() : null;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setOauthToken(Oauth2AccessToken oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getReRegister() {
        return reRegister;
    }

    public void setReRegister(String reRegister) {
        this.reRegister = reRegister;
    }
}
