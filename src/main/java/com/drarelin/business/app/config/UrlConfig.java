package com.drarelin.business.app.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * 各个环境的url配置
 */
public class UrlConfig {
    /**
     * Cleared before each use, so a result never carries text from the previous URL.
     */
    private static StringBuffer sBuffer = new StringBuffer();

    //url定义
    public static String serviceAgreementUrl;// 服务协议
    public static String privacyPolicyUrl;// 隐私政策
    public static String childProtectionUrl;//儿童保护协议
    public static String sdkInfoListUrl;//sdk信息列表
    public static String applistLogUrl;
    public static String loginUrl;
    public static String typeUpVersionUrl; //apk版本升级接口地址
    public static String errorLogUrl;
    public static String cdnUpPropsUrl;
    public static String pushSvUrl;
    public static String bushiUrl;
    public static String pollingUrl;
    public static String copywritingUrl; //飘字文案审核

    public static void init(Context context, boolean isDebug) {
        Resources resource = context.getResources();

        //线上公参
        applyProductionUrls(resource);

        //测试公参
        if (isDebug) {
            // Runs after the production pass, so every production value is replaced in debug.
            applyTestUrls(resource);
        }

    }

    private static void applyProductionUrls(Resources resource) {
        //用户协议
        serviceAgreementUrl = resource.getString(com.common.res.R.string.service_agreement_h5_url);
        privacyPolicyUrl = resource.getString(com.common.res.R.string.privacy_policy_h5_url);
        childProtectionUrl = resource.getString(com.common.res.R.string.child_protection_agreement_h5_url);
        sdkInfoListUrl = resource.getString(com.common.res.R.string.sdk_info_list_h5_url);

        //接口地址
        applistLogUrl = toHttpsUrl(resource.getString(com.common.res.R.string.applist_log_url));
        loginUrl = toHttpsUrl(resource.getString(com.common.res.R.string.login_url));
        typeUpVersionUrl = toHttpsUrl(resource.getString(com.common.res.R.string.type_up_version_url));
        errorLogUrl = toHttpsUrl(resource.getString(com.common.res.R.string.error_log_url));
        cdnUpPropsUrl = toHttpsUrl(resource.getString(com.common.res.R.string.cdn_up_props));
        pushSvUrl = toHttpsUrl(resource.getString(com.common.res.R.string.pushsv));
        bushiUrl = toHttpsUrl(resource.getString(com.common.res.R.string.bushi));
        pollingUrl = toHttpsUrl(resource.getString(com.common.res.R.string.polling_url));
        copywritingUrl = toHttpsUrl(resource.getString(com.common.res.R.string.copywriting_url));
    }

    private static void applyTestUrls(Resources resource) {
        //用户协议
        serviceAgreementUrl = resource.getString(com.common.res.R.string.service_agreement_h5_url_test);
        privacyPolicyUrl = resource.getString(com.common.res.R.string.privacy_policy_h5_url_test);
        childProtectionUrl = resource.getString(com.common.res.R.string.child_protection_agreement_h5_url_test);
        sdkInfoListUrl=resource.getString(com.common.res.R.string.sdk_info_list_h5_url_test);

        applistLogUrl = toTestUrl(resource.getString(com.common.res.R.string.applist_log_url));
        loginUrl = toTestUrl(resource.getString(com.common.res.R.string.login_url));
        typeUpVersionUrl =  toTestUrl(resource.getString(com.common.res.R.string.type_up_version_url));
        errorLogUrl = toTestUrl(resource.getString(com.common.res.R.string.error_log_url));
        cdnUpPropsUrl = toTestUrl(resource.getString(com.common.res.R.string.cdn_up_props));
        pushSvUrl = toTestUrl(resource.getString(com.common.res.R.string.pushsv));
        bushiUrl = toTestUrl(resource.getString(com.common.res.R.string.bushi));
        pollingUrl = toTestUrl(resource.getString(com.common.res.R.string.polling_url));
        copywritingUrl = toTestUrl(resource.getString(com.common.res.R.string.copywriting_url));
    }

    private static String toTestUrl(String baseUrl){
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append("http://test-");
        sBuffer.append(baseUrl);
        // toString returns a new String, so reusing the buffer later does not change URLs already
        // returned.
        return sBuffer.toString();
    }

    /**
     * Expects the resource to hold the host and path without a scheme, since the scheme is
     * prepended as is.
     */
    private static String toHttpsUrl(String baseUrl){
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append("https://");
        sBuffer.append(baseUrl);
        return sBuffer.toString();
    }


}
