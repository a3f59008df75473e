/*
 * Classifies the active connection as wifi, 2g, 3g, 4g or 5g, returning the literal string "null"
 * when there is no connection or an error occurs.
 */
package com.xm.xmcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class XMNetworkUtil {

    /**
     * 网络类型：wifi、2g、3g、4g、5g，没有网络时 null
     */
    public static String getNetWorkStatus(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // An active network that is not connected counts as no network.
            if (info == null || !info.isConnected()) {
                return "null";
            }
            // Any type other than wifi is classified by its subtype below.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                // Every unlisted subtype, including unknown ones, reports 3g.
                default:
                    return "3g";
            }
        } catch (Exception e) {
            // e.g. a missing ACCESS_NETWORK_STATE permission throws a SecurityException and lands
            // here.
            return "null";
        }
    }
}
