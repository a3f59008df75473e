/*
 * Read-only holder of a WeChat user's nickname, avatar URL, union id and sex. sex is an int and
 * reads 0 if never set.
 */
package com.drarelin.business.login.bean;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WeChatInfo {

    private String nickname;
    private String headimgurl;
    private String unionid;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }
}
