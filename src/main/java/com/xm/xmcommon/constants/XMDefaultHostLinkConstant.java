/*
 * Builds the default endpoint URLs for the reporting and lookup services from a scheme prefix and
 * a host chosen by SDK type, and keeps them in static fields. init must run before any getter,
 * because each field is null until then; calling init again overwrites every field. Each URL has
 * the form prefix, service subdomain, a dash, host, then path, so the test flag changes both the
 * scheme and the host name.
 */
package com.xm.xmcommon.constants;

import com.xm.xmcommon.base.XMFlavorShade;

/**
 * 默认请求的主机地址
 * 会根据内测和外测进行不同的配置
 */
public class XMDefaultHostLinkConstant {

    /**
     * 内网地址
     */
    private static final String INTERNALLY_HOST = "internal.sdk-host.example";

    /**
     * 海外内网地址
     */
    private static final String INTERNALLY_OVERSEAS_HOST = "internal.overseas-host.example";

    /**
     * 外网地址
     */
    private static final String EXTERNAL_HOST = "external.sdk-host.example";

    /**
     * Overseas external host, returned for SDK type "d" when not in test mode.
     */
    private static final String EXTERNAL_OVERSEAS_HOST = "external.overseas-host.example";

    /**
     * 获取身份id的url
     */
    private static String srcqidUrl;

    /**
     * 安装激活的url
     */
    private static String installUrl;

    /**
     * 分享安装的url
     */
    private static String shareInstallUrl;

    /**
     * 开启激活的url
     */
    private static String openUrl;

    /**
     * 记录活跃的url
     */
    private static String appactUrl;

    /**
     * 用户在线时长的url
     */
    private static String appOnlineUrl;

    /**
     * 用户页面在线时长的url
     */
    private static String pageOnlineUrl;

    /**
     * 权限记录的url
     */
    private static String permissionUrl;

    /**
     * 下发Geo地址
     */
    private static String locationUrl;

    /**
     * 获取包活的连接地址
     */
    private static String socketUrl;

    /**
     * oaid证书获取地址
     */
    private static String oaidCertUrl;

    /**
     * sdk事件上报地址
     */
    private static String appEventUrl;

    /**
     * 初始化参数
     */
    public static void init(boolean isTest) {
        String prefix = getPrefix(isTest);//api地址
        // An SDK type other than a, b, c or d gives a null host, which string concatenation writes
        // as "null" inside each URL.
        String hostName = getHostName(isTest, XMFlavorShade.getInstance().getSdkType());//主机地址
        /*-----------各个业务使用的url地址---------------*/
        srcqidUrl = prefix + "urec-" + hostName + "/querydata/query/getUserData";
        installUrl = prefix + "install-" + hostName + "/apppubliclogs/install";
        shareInstallUrl = prefix + "install-" + hostName + "/apppubliclogs/shareinstall";
        openUrl = prefix + "online-" + hostName + "/apppubliclogs/open";
        appactUrl = prefix + "actgzip-" + hostName + "/apppubliclogs_act/activity2";
        appOnlineUrl = prefix + "webtime-" + hostName + "/appbatchlogs/batchontime";
        pageOnlineUrl = prefix + "webtime-" + hostName + "/apppubliclogs/ontime";
        permissionUrl = prefix + "pmsn-" + hostName + "/apppubliclogs/reportpower";
        // Only the overseas types b and d use the v3 geo path; every other type, including unknown
        // ones, gets v2.
        if (isOverSeasSdk()) {//海外地址
            locationUrl = prefix + "geoapi-" + hostName + "/geo-api/city-info/location/v3";
        } else locationUrl = prefix + "geoapi-" + hostName + "/geo-api/city-info/location/v2";
        socketUrl = prefix + "antiadd-" + hostName + "/game-gateway/getAccessServerInfo";
        oaidCertUrl = prefix + "oaid-" + hostName + "/cloud_activity/oaidsdk/obtain";
        appEventUrl = prefix + "sdkevent-" + hostName + "/apppubliclogs/sdkevent";
    }

    /**
     * 是否是海外的Sdk
     */
    private static boolean isOverSeasSdk() {
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        // The literals are on the left, so a null SDK type simply counts as not overseas.
        return "b".equals(sdkType) || "d".equals(sdkType);
    }

    /**
     * 获取主机地址
     *
     * @return 返回主机地址
     */
    private static String getHostName(boolean isTest, String sdkType) {
        // The test flag only matters for the overseas types: a and c always map to one fixed host,
        // while b and d switch to the domestic hosts when isTest is set.
        if ("a".equals(sdkType)) {//国内内测
            return INTERNALLY_HOST;
        } else if ("c".equals(sdkType)) {//国内线上
            return EXTERNAL_HOST;
        } else if ("b".equals(sdkType)) {//国外内测
            // Example: sdkType "b" returns the domestic internal host when isTest is true and the
            // overseas internal host when it is false.
            if (isTest) return INTERNALLY_HOST;
            else return INTERNALLY_OVERSEAS_HOST;
        } else if ("d".equals(sdkType)) {//国外线上
            if (isTest) return EXTERNAL_HOST;
            else return EXTERNAL_OVERSEAS_HOST;
        }
        // Reached for a null or unrecognised SDK type.
        return null;
    }

    /**
     * 获取身份id的url
     */
    public static String getSrcqidUrl() {
        return srcqidUrl;
    }

    /**
     * 安装激活的url
     */
    public static String getInstallUrl() {
        return installUrl;
    }

    /**
     * 分享安装的url
     */
    public static String getShareInstallUrl() {
        return shareInstallUrl;
    }

    /**
     * 开启激活的url
     */
    public static String getOpenUrl() {
        return openUrl;
    }

    /**
     * 记录活跃的url
     */
    public static String getAppactUrl() {
        return appactUrl;
    }

    /**
     * 用户在线时长的url
     */
    public static String getAppOnlineUrl() {
        return appOnlineUrl;
    }

    /**
     * 用户页面在线时长的url
     */
    public static String getPageOnlineUrl() {
        return pageOnlineUrl;
    }

    /**
     * 权限记录的url
     */
    public static String getPermissionUrl() {
        return permissionUrl;
    }

    /**
     * 下发Geo地址
     */
    public static String getLocationUrl() {
        // Ends in v3 or v2 depending on the overseas check made in init.
        return locationUrl;
    }

    /**
     * 获取包活的连接地址
     */
    public static String getSocketUrl() {
        return socketUrl;
    }

    /**
     * oaid证书获取地址
     */
    public static String getOaidCertUrl() {
        return oaidCertUrl;
    }

    /**
     * sdk事件上报地址
     */
    public static String getAppEventUrl() {
        return appEventUrl;
    }

    //拿到前缀
    private static String getPrefix(boolean isTest) {
        if (isTest) return "http://test-";
        return "https://";
    }
}
