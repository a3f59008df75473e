package com.drarelin.business.app.device;

import com.drarelin.business.AppContext;
import com.drarelin.business.statistic.report.AppListReporter;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.xm.xmcommon.XMParam;

import java.util.Map;

/**
 * 设备硬件参数业务类
 */
public class DeviceParams {

    public static String getIme(){
        return XMParam.getIme();
    }

    public static String getDeviceId(){
        return XMParam.getDeviceId();
    }

    public static String getUserId(){
        return AccountManager.getInstance(AppContext.getContext()).getAccid();
    }

    public static String getAppTypeId(){
        return XMParam.getAppTypeId();
    }

    public static String getAppSubId(){
        return XMParam.getAppSubId();
    }

    public static String getCleanAppQid() {
        return XMParam.getCleanAppQid();
    }

    public static String getAppVer(){
        return XMParam.getAppVer();
    }

    public static String getOs(){
        return XMParam.getOs();
    }

    public static String getOsVersion(){
        return XMParam.getOsVersion();
    }

    public static String getDevice(){
        return XMParam.getDevice();
    }

    public static String getProvince() {
        return XMParam.getProvince();
    }

    public static String getCity() {
        return XMParam.getCity();
    }

    public static String getDistrict() {
        return XMParam.getDistrict();
    }

    public static String getNetwork() {
        return XMParam.getNetwork();
    }

    public static String getBaseStation() {
        return XMParam.getBaseStation();
    }

    public static Map<String, String> getAppCommonParamMap() {
        return XMParam.getAppCommonParamMap();
    }

    public static Map<String, String> getSecondAppCommonParamMap() {
        return XMParam.getSecondAppCommonParamMap();
    }

    public static Map<String, String> getRiskControlParamMap(){
        Map<String, String> paramMap  = XMParam.getRiskControlAppCommonMap();
        paramMap.put("appinfolist", getAppInfoList());
        return paramMap;
    }

    public static String getSmDeviceId() {
        return XMParam.getSmDeviceId();
    }

    public static String getAppInfoList() {
        return AppListReporter.getSavedAppNames();
    }

    public static String getInstallTimeForRiskControl() {
        return XMParam.getInstallTimeForRiskControl();
    }

    public static String getAppInfo() {
        return XMParam.getAppInfo();
    }

    public static String getLastGyroXYZ() {
        return XMParam.getLastGyroXYZ();
    }

    public static String getThisGyroXYZ() {
        return XMParam.getThisGyroXYZ();
    }

    public static String getAppVersion() {
        return getAppVer();
    }

    public static String getAccountId() {
        return AccountManager.getInstance(AppContext.getContext()).getAccount();
    }

    public static String getAccountToken() {
        return AccountManager.getInstance(AppContext.getContext()).getLoginToken();
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(AppContext.getContext()).isLoggedIn();
    }

    public static boolean isPrivacyPolicyAgreed() {
        return GlobalPrefs.getBoolean("key_agree_app_privacy_policy", false);
    }
}
