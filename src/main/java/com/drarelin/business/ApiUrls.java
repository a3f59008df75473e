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
}
