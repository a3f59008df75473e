package com.drarelin.business;

import com.drarelin.business.app.config.UrlConfig;

/**
 * 接口与 H5 地址，取自 UrlConfig（UrlConfig.init 之后使用）
 */
public class ApiUrls {

    // 游客登录、第三方账号登录
    public static String visitorLoginUrl = UrlConfig.loginUrl + "/visitor";
    public static String loginWithOtherAccountUrl = UrlConfig.loginUrl + "/other";
    // 布施项目
    public static String danaItemsUrl = UrlConfig.bushiUrl;
    public static String danaOrderUrl = UrlConfig.bushiUrl + "/order";
    // 飘字文案审核
    public static String copywritingUrl = UrlConfig.copywritingUrl;
    // 用户服务协议、隐私政策、儿童个人信息保护规则
    public static String homeWebUrl = UrlConfig.serviceAgreementUrl;
    public static String webUrlB = UrlConfig.privacyPolicyUrl;
    public static String webUrlC = UrlConfig.childProtectionUrl;
    public static String groupWebUrl;
    public static String contactWebUrl;
    // 微信 code 换取 access_token
    public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
}
