/*
 * Static pass-through to the XMRiskFlavor singleton for device risk values: root status, gyroscope
 * readings, app info, restart time, password setting and base station, plus clearing its cached
 * cell info. Values come back exactly as the flavor returns them, strings except app info, which
 * is a JSONObject.
 */
package com.xm.xmcommon.thirdsdkmodule.risk;

import com.xm.thirdsdk.arisk.XMRiskFlavor;

import org.json.JSONObject;

/**
 * 设备风险参数
 */
public class XMRiskParam {

    /**
     * Root status comes back as a String, not a boolean.
     */
    public static String isRoot() {
        return XMRiskFlavor.getInstance().isRoot();
    }

    public static String getLastGyroXYZ() {
        return XMRiskFlavor.getInstance().getLastGyroXYZ();
    }

    public static String getThisGyroXYZ() {
        return XMRiskFlavor.getInstance().getThisGyroXYZ();
    }

    public static JSONObject getAppInfo() {
        return XMRiskFlavor.getInstance().getAppInfo();
    }

    public static String getDeviceRestartTime() {
        return XMRiskFlavor.getInstance().getDeviceRestartTime();
    }

    public static String openPassword() {
        return XMRiskFlavor.getInstance().openPassword();
    }

    public static String getBaseStation() {
        return XMRiskFlavor.getInstance().getBaseStation();
    }

    public static void clearCacheCellInfo() {
        XMRiskFlavor.getInstance().clearCacheCellInfo();
    }
}
