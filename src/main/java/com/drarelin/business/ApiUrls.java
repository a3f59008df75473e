package com.drarelin.business;

/**
 * 接口与 H5 地址
 */
public class ApiUrls {

    public static String visitorLoginUrl;
    public static String loginWithOtherAccountUrl;
    public static String danaItemsUrl;
    public static String homeWebUrl;
    public static String webUrlB;
    public static String webUrlC;
    public static String groupWebUrl;
    public static String contactWebUrl;
    // 微信 code 换取 access_token
    public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
}
