/*
 * Gathers service endpoints and web page addresses as static strings, built from UrlConfig and
 * string resources. Every field is computed once, when the class is first loaded. UrlConfig and
 * the resources must therefore be ready before any first access, and later changes to UrlConfig
 * are not reflected here.
 */
package com.drarelin.business;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.utils.ResourceUtils;
import com.dzaoxian.muyu.R;

/**
 * 接口与 H5 地址，取自 UrlConfig（UrlConfig.init 之后使用）
 */
public class ApiUrls {

    // 游客登录、第三方账号登录
    public static String visitorLoginUrl = UrlConfig.loginUrl + "/visitor";
    /**
     * Built by string concatenation, so a null loginUrl would produce the text "null/other".
     */
    public static String loginWithOtherAccountUrl = UrlConfig.loginUrl + "/other";
    // 布施项目
    public static String danaItemsUrl = UrlConfig.bushiUrl;
    /**
     * The order endpoint is the dana items base address plus "/order".
     */
    public static String danaOrderUrl = UrlConfig.bushiUrl + "/order";
    // 飘字文案审核
    public static String copywritingUrl = UrlConfig.copywritingUrl;
    // 用户服务协议、隐私政策、儿童个人信息保护规则
    public static String serviceAgreementWebUrl = UrlConfig.serviceAgreementUrl;
    public static String privacyPolicyWebUrl = UrlConfig.privacyPolicyUrl;
    public static String childProtectionWebUrl = UrlConfig.childProtectionUrl;
    // 设置页"关于"弹框：官方群、联系我们
    public static String groupWebUrl = ResourceUtils.getString(R.string.group_h5_url);
    /**
     * Resolved through ResourceUtils at class load, unlike the UrlConfig-based fields above.
     */
    public static String contactWebUrl = ResourceUtils.getString(R.string.contact_h5_url);
    // 微信 code 换取 access_token
    public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
}
