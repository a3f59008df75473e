/*
 * Reports the device's connection state: getNetworkType folds the active network into a numeric
 * code, and getNetworkName maps that code to a label. Two boolean checks answer whether any
 * network is available and whether Wi-Fi is connected. The codes are 0 for no connection, 100 for
 * Wi-Fi and 999 for other transports; for mobile networks getMobileNetworkType returns 2, 3 or 4
 * by radio generation, or 1 for anything else.
 */
package com.drarelin.lib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static String getNetworkName(Context context) {
        // Code 0, meaning not connected, matches no case, so the string "null" is returned; 1 and
        // 999 both give "unknown".
        String mNetworkName = "null";
        int networkType = getNetworkType(context);
        switch (networkType) {
            case 1:
            case 999:
                mNetworkName = "unknown";
                break;
            case 2:
                mNetworkName = "2g";
                break;
            case 3:
                mNetworkName = "3g";
                break;
            case 4:
                mNetworkName = "4g";
                break;
            case 100:
                mNetworkName = "wifi";
                break;
        }
        return mNetworkName;
    }

    public static int getNetworkType(Context context) {
        // Requires a non-null context and connectivity service, because unlike the boolean checks
        // this method guards neither.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // 未连接网络返回0
        if ((netInfo == null) || (!netInfo.isConnected())) {
            return 0;
        } else {
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                // wifi网络
                return 100;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // 移动网络，按制式区分
                return getMobileNetworkType(context);
            } else {
                // 认为是未知网络
                return 999;
            }
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context, a missing service or no active network; otherwise it
        // reports isAvailable, which can be true before a connection is fully established.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Asks for the Wi-Fi network specifically, not the active one, and reports whether
                // it is connected.
                NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null) {
                    return wifiNetworkInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * mobile类型
     */
    private static int getMobileNetworkType(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int netType = mTelephonyManager.getNetworkType();
        int networkType = 1;

        // Groups radio types by generation: iDEN, GPRS, EDGE, CDMA and 1xRTT give 2, the UMTS,
        // HSPA, EVDO and eHRPD family gives 3, and LTE gives 4; any other type, including unknown
        // ones and types not listed such as NR, falls to the default of 1.
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = 4;
                break;

            default:
                networkType = 1;
        }
        return networkType;
    }
}
