/*
 * Turns a JSON object string of request parameters into a string map and replaces placeholder
 * values of the form __name__ with account or device data. parseParams reads each value as a
 * string and passes only values wrapped in double underscores to resolveToken; unknown
 * placeholders pass through unchanged. It returns null when the input cannot be parsed as a JSON
 * object.
 */
package com.drarelin.business.nativeh5.action;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.utils.share.WeChatManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParamParser {

    public static Map<String, String> parseParams(String content) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            // Null or malformed content throws here and the method returns null; "{}" gives an
            // empty map.
            JSONObject json = new JSONObject(content);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns numbers and booleans into text, so 5 becomes "5".
                String value = json.getString(key);
                // Example: "__nickname__" is resolved, while "_x_" and "__a" are kept as they are.
                if (value != null && value.startsWith("__") && value.endsWith("__")) {
                    value = resolveToken(value);
                    // A provider that returns null is sent as the literal text "null".
                    if (value == null) {
                        value = "null";
                    }
                }
                paramsMap.put(key, value);
            }
            return paramsMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Replaces a __placeholder__ value with local account or device data.
    private static String resolveToken(String value) {
        if (value == null) {
            return "null";
        }
        // Matching is exact and case-sensitive; "__baseStation__" keeps its capital S, so
        // "__basestation__" passes through unresolved.
        if (value.equals("__lt__")) {
            return DeviceParams.getAccountToken();
        } else if (value.equals("__tsid__")) {
            return AccountManager.getInstance(AppContext.getContext()).getTsid();
        } else if (value.equals("__accountname__")) {
            return DeviceParams.getAccountId();
        } else if (value.equals("__avator__")) {
            return AccountManager.getInstance(AppContext.getContext()).getFigureUrl();
        } else if (value.equals("__nickname__")) {
            return AccountManager.getInstance(AppContext.getContext()).getNickname();
        } else if (value.equals("__installedwechat__")) {
            // The WeChat check is reported as "1" when installed and "0" otherwise.
            if (WeChatManager.getInstance(AppContext.getContext()).isWeChatInstalled()) {
                return "1";
            } else {
                return "0";
            }
        } else if (value.equals("__appinfo__")) {
            return DeviceParams.getAppInfo();
        } else if (value.equals("__laststat__")) {
            return DeviceParams.getLastGyroXYZ();
        } else if (value.equals("__thisstat__")) {
            return DeviceParams.getThisGyroXYZ();
        } else if (value.equals("__smdeviceid__")) {
            return DeviceParams.getSmDeviceId();
        } else if (value.equals("__appinfolist__")) {
            return DeviceParams.getAppInfoList();
        } else if (value.equals("__installtime__")) {
            return DeviceParams.getInstallTimeForRiskControl();
        } else if (value.equals("__usertype__")) {
            // The int platform value is sent as its decimal text.
            return String.valueOf(AccountManager.getInstance(AppContext.getContext()).getCurPlatform());
        } else if (value.equals("__baseStation__")) {
            return DeviceParams.getBaseStation();
        } else {
            // An unrecognised placeholder is returned unchanged, so the literal token is sent.
            return value;
        }
    }
}
