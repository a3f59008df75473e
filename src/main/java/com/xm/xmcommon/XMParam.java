/*
 * Static facade that gathers request parameters from XMGlobal, the host's custom params, location,
 * device and OS values, the srcqid and referrer managers and the third-party helper modules.
 * Single getters each return one value. getAppCommonParamMap, getSecondAppCommonParamMap and
 * getRiskControlAppCommonMap put many of these into fresh HashMaps under short wire keys, and each
 * returns an empty map until XMGlobal.isSdkInit() reports true. getUserInfo and getSdkVersion
 * return JSON text built from several sources, and getCommonParamMapAfterRemoveKeys trims the
 * common map. The only state kept here is the cached open batch id.
 */
package com.xm.xmcommon;

import android.os.Build;
import android.text.TextUtils;

import com.xm.thirdsdk.amdid.XMOaidFlavor;
import com.xm.thirdsdk.arisk.XMRiskFlavor;
import com.xm.thirdsdk.ashum.XMShuMeiFlavor;
import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.location.XMLocationManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.referrer.AppMarketReferrerManager;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.thirdsdkmodule.oaid.XMOaidHelper;
import com.xm.xmcommon.thirdsdkmodule.risk.XMRiskParam;
import com.xm.xmcommon.thirdsdkmodule.shumei.XMShuMeiHelper;
import com.xm.xmcommon.util.XMDateUtil;
import com.xm.xmcommon.util.XMDeviceIdUtil;
import com.xm.xmcommon.util.XMHmOsParamUtil;
import com.xm.xmcommon.util.XMMD5Util;
import com.xm.xmcommon.util.XMNetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMParam {

    public static String getAppSubId() {
        return XMGlobal.getAppSubId();
    }

    public static String getAppTypeId() {
        return XMGlobal.getAppTypeId();
    }

    public static String getAppQid() {
        return XMGlobal.getAppQid();
    }

    public static String getCleanAppQid() {
        return XMGlobal.getCleanAppQid();
    }

    public static String getAppVer() {
        return XMGlobal.getAppVer();
    }

    public static String getAppVerInt() {
        return XMGlobal.getAppVerInt();
    }

    public static String getAppSmallVer() {
        return XMGlobal.getAppSmallVer();
    }

    public static String getAppSmallVerInt() {
        return XMGlobal.getAppSmallVerInt();
    }

    public static String getInstallTime() {
        return XMGlobal.getInstallDate();
    }

    public static String getIme() {
        return XMDeviceIdUtil.getIme(XMGlobal.getContext());
    }

    public static String getDeviceId() {
        return XMDeviceIdUtil.getAndroidID(XMGlobal.getContext());
    }

    public static String getAAID() {
        return XMOaidHelper.getAAID();
    }

    public static String getOAID() {
        return XMOaidHelper.getOAID();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPixel() {
        // Width and height in pixels joined by an asterisk: 1080 and 2340 give "1080*2340".
        return XMGlobal.getContext().getResources().getDisplayMetrics().widthPixels + "*" + XMGlobal.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getNetwork() {
        return XMNetworkUtil.getNetWorkStatus(XMGlobal.getContext());
    }

    public static String getLoginToken() {
        // These host-supplied values are fetched from XMParamFade's custom params on every call
        // and are not cached here.
        return XMParamFade.getCustomParams().getLoginToken();
    }

    public static String getAccid() {
        return XMParamFade.getCustomParams().getAccid();
    }

    public static String getMuid() {
        return XMParamFade.getCustomParams().getMuid();
    }

    public static String getIstourist() {
        // Maps the visitor flag to "1" for true and "0" for false.
        return XMParamFade.getCustomParams().isVisitor() ? "1" : "0";
    }

    public static String getMobile() {
        return XMParamFade.getCustomParams().getMobile();
    }

    public static String getLng() {
        return XMLocationManager.getInstance().getLng();
    }

    public static String getLat() {
        return XMLocationManager.getInstance().getLat();
    }

    public static String getProvince() {
        return XMLocationManager.getInstance().getProvince();
    }

    public static String getCity() {
        return XMLocationManager.getInstance().getCity();
    }

    public static String getDistrict() {
        return XMLocationManager.getInstance().getDistrict();
    }

    /**
     * Once computed, kept for the life of the process, so every request in one run carries the
     * same value.
     */
    private static String openBatchId;

    public static String getOpenBatchId() {
        // Computed lazily by concatenating the current millisecond time, the IMEI text and the
        // Android ID, then hashing the result with parseStrToMd5L16. An empty result would be
        // computed again on the next call.
        if (TextUtils.isEmpty(openBatchId)) {
            openBatchId = XMMD5Util.parseStrToMd5L16(System.currentTimeMillis() + getIme() + getDeviceId());
        }
        return openBatchId;
    }

    public static String getIsyueyu() {
        return XMRiskParam.isRoot();
    }

    public static String getTs() {
        // Unix time in whole seconds, with the remainder dropped: 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * 归因渠道的qid
     */
    public static String getSrcqid() {
        return AppSrcqidManager.getInstance().getSrcQid();
    }

    /**
     * 渠道平台常量的名字
     */
    public static String getSrcplat() {
        return AppSrcqidManager.getInstance().getSrcPlat();
    }

    public static String getGoogleAdId() {
        return XMFlavorShade.getInstance().getGoogleId();
    }

    public static String getTimeZone() {
        return XMDateUtil.getCurrentTimeZone();
    }

    /**
     * 全部共有参数
     */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> appCommonParamMap = new HashMap<>();
        // Before the SDK reports itself initialised, this returns an empty map rather than partial
        // values, so callers need no null check.
        if (!XMGlobal.isSdkInit()) {
            return appCommonParamMap;
        }
        // A value may be null where its source has none. HashMap keeps such entries, and it does
        // not preserve key order.
        appCommonParamMap.put("imei", getIme());
        appCommonParamMap.put("deviceid", getDeviceId());
        appCommonParamMap.put("lt", getLoginToken());
        appCommonParamMap.put("accid", getAccid());
        appCommonParamMap.put("muid", getMuid());
        appCommonParamMap.put("apptypeid", getAppTypeId());
        appCommonParamMap.put("appqid", getAppQid());
        appCommonParamMap.put("appcqid", getCleanAppQid());
        appCommonParamMap.put("appver", getAppVer());
        appCommonParamMap.put("appverint", getAppVerInt());
        appCommonParamMap.put("os", getOs());
        appCommonParamMap.put("osversion", getOsVersion());
        appCommonParamMap.put("device", getDevice());
        appCommonParamMap.put("devicebrand", getDeviceBrand());
        appCommonParamMap.put("province", getProvince());
        appCommonParamMap.put("city", getCity());
        // The "country" key carries the district value from the location manager.
        appCommonParamMap.put("country", getDistrict());
        appCommonParamMap.put("pixel", getPixel());
        appCommonParamMap.put("network", getNetwork());
        appCommonParamMap.put("istourist", getIstourist());
        appCommonParamMap.put("obatchid", getOpenBatchId());
        appCommonParamMap.put("isyueyu", getIsyueyu());
        appCommonParamMap.put("ts", getTs());
        appCommonParamMap.put("aaid", getAAID());
        appCommonParamMap.put("oaid", getOAID());
        appCommonParamMap.put("appvers", getAppSmallVer());
        appCommonParamMap.put("appversint", getAppSmallVerInt());
        appCommonParamMap.put("srcplat", getSrcplat());
        appCommonParamMap.put("srcqid", getSrcqid());
        // userinfo is itself JSON text from getUserInfo, embedded here as a single string value.
        appCommonParamMap.put("userinfo", getUserInfo());
        appCommonParamMap.put("refqid", getRefQidInfo());
        appCommonParamMap.put("googleid", getGoogleAdId());
        appCommonParamMap.put("timezone", getTimeZone());
        return appCommonParamMap;
    }

    /**
     * 第二部分共有参数
     */
    public static Map<String, String> getSecondAppCommonParamMap() {
        Map<String, String> appCommonParamMap = new HashMap<>();
        if (!XMGlobal.isSdkInit()) {
            return appCommonParamMap;
        }
        appCommonParamMap.put("appinfo", getAppInfo());
        appCommonParamMap.put("laststat", getLastGyroXYZ());
        appCommonParamMap.put("thisstat", getThisGyroXYZ());
        appCommonParamMap.put("basestation", getBaseStation());
        appCommonParamMap.put("lng", getLng());
        appCommonParamMap.put("lat", getLat());
        // Slot indexes 1 and 2 are passed to XMDeviceIdUtil.getImei to fill the two imei entries.
        appCommonParamMap.put("imei1", XMDeviceIdUtil.getImei(XMGlobal.getContext(), 1));
        appCommonParamMap.put("imei2", XMDeviceIdUtil.getImei(XMGlobal.getContext(), 2));
        return appCommonParamMap;
    }

    /**
     * 上一次陀螺仪参数
     */
    public static String getLastGyroXYZ() {
        return XMRiskParam.getLastGyroXYZ();
    }

    /**
     * 当前陀螺仪参数
     */
    public static String getThisGyroXYZ() {
        return XMRiskParam.getThisGyroXYZ();
    }

    /**
     * 当前app的相关信息，附带定位
     */
    public static String getAppInfo() {
        // A null result from XMRiskParam makes this method return null, so the appinfo entry in
        // the second map can be null.
        JSONObject appInfo = XMRiskParam.getAppInfo();
        if (appInfo == null) {
            return null;
        }
        try {
            // The location fields are added to the object XMRiskParam returned. A JSON error here
            // is printed, and the object is serialised with whatever had been added.
            appInfo.put("locationType", "system");
            appInfo.put("lng", getLng());
            appInfo.put("lat", getLat());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo.toString();
    }

    /**
     * 风控使用的公共参数
     */
    public static Map<String, String> getRiskControlAppCommonMap() {
        Map<String, String> appCommonParamMap = new HashMap<>();
        if (!XMGlobal.isSdkInit()) {
            return appCommonParamMap;
        }
        appCommonParamMap.put("smdeviceid", getSmDeviceId());
        appCommonParamMap.put("installtime", getInstallTimeForRiskControl());
        appCommonParamMap.put("device_restart", XMRiskParam.getDeviceRestartTime());
        appCommonParamMap.put("open_password", XMRiskParam.openPassword());
        return appCommonParamMap;
    }

    public static String getSmDeviceId() {
        return XMShuMeiHelper.getSmDeviceId();
    }

    public static String getInstallTimeForRiskControl() {
        // The empty string is the result for any failure, including a null or malformed install
        // date.
        String installTime = "";
        try {
            String installDate = XMGlobal.getInstallDate();

            SimpleDateFormat bf = new SimpleDateFormat("yyMMdd");
            // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
            // forward, so such input ends in the empty fallback.
            bf.setLenient(false);
            Date date = bf.parse(installDate);

            // Rewrites the parsed date with a four-digit year and dashes. SimpleDateFormat
            // resolves the two-digit year to the century that puts it within 80 years before and
            // 20 years after the present.
            SimpleDateFormat bf2 = new SimpleDateFormat("yyyy-MM-dd");
            installTime = bf2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * 分享安装的邀请码
     */
    public static String getShareInstallInviteCode() {
        // These three read from XMCommonSpManager and return an empty string when the key is
        // absent.
        return XMCommonSpManager.getInstance().getString("share_install_invite_code", "");
    }

    public static String getShareInstallFrom() {
        return XMCommonSpManager.getInstance().getString("share_install_from", "");
    }

    public static String getShareInstallBatchId() {
        return XMCommonSpManager.getInstance().getString("share_install_batchid", "");
    }

    public static String getBaseStation() {
        return XMRiskParam.getBaseStation();
    }

    public static String getUserInfo() {
        JSONObject userInfoJsonObject = new JSONObject();
        try {
            Map<String, String> userInfoMap = new HashMap<>();
            // The stored install time is in milliseconds and is sent as seconds. A value of zero
            // or less is sent as an empty string.
            long appLastInstallTime = XMGlobal.getAppLastInstallTime() / 1000;
            userInfoMap.put("sex", XMParamFade.getCustomParams().getSex());
            userInfoMap.put("bd", XMParamFade.getCustomParams().getBirthday());
            userInfoMap.put("regts", XMParamFade.getCustomParams().getRegisterTime());
            userInfoMap.put("lastinstall", appLastInstallTime > 0 ? (appLastInstallTime + "") : "");
            userInfoMap.put("usertype", XMParamFade.getCustomParams().getUserType());
            userInfoMap.put("appsubid", getAppSubId());

            // 将鸿蒙系统参数填至userInfo
            HashMap<String, String> hmOsParamMap = XMHmOsParamUtil.getParamMap();
            if (hmOsParamMap != null && hmOsParamMap.size() > 0) {
                userInfoMap.putAll(hmOsParamMap);
            }

            // 添加业务方额外的参数
            Map<String, String> extraUserInfoMap = XMParamFade.getCustomParams().getExtraUserInfoMap();
            if (extraUserInfoMap != null && extraUserInfoMap.size() > 0) {
                userInfoMap.putAll(extraUserInfoMap);
            }

            // Null values are written as empty strings and null keys are skipped, so the JSON
            // never holds null: a null sex becomes {"sex":""}.
            for (Map.Entry<String, String> entry : userInfoMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (key != null) {
                    userInfoJsonObject.put(key, value);
                }
            }
        } catch (Exception e) {
            // An exception stops the building and returns whatever had been added so far, at least
            // "{}".
            e.printStackTrace();
        }
        return userInfoJsonObject.toString();
    }

    public static String getRefQidInfo() {
        return AppMarketReferrerManager.getInstance().getRefQidInfo();
    }

    /**
     * 移除部分key后的全部共有参数
     */
    public static Map<String, String> getCommonParamMapAfterRemoveKeys() {
        // Starts from the full common map, so before initialisation this result is empty too.
        // Removing a key that is absent does nothing.
        Map<String, String> commonParamMap = XMParam.getAppCommonParamMap();
        commonParamMap.remove("muid");
        commonParamMap.remove("appverint");
        commonParamMap.remove("aaid");
        commonParamMap.remove("appversint");
        return commonParamMap;
    }

    public static String getSdkVersion() {
        // Builds four fields. v joins the fixed SDK version with XMFlavorShade's type, and m, s
        // and f hold the getSdkType values of XMOaidFlavor, XMShuMeiFlavor and XMRiskFlavor.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("v", "2.0.5_" + XMFlavorShade.getInstance().getSdkType());
            jsonObject.put("m", XMOaidFlavor.getInstance().getSdkType());
            jsonObject.put("s", XMShuMeiFlavor.getInstance().getSdkType());
            jsonObject.put("f", XMRiskFlavor.getInstance().getSdkType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getOs() {
        // Constant, sent under the "os" key of the common map.
        return "Android";
    }

}
