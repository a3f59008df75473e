/*
 * Reads the IMEI per SIM slot and the Android ID, caching non-empty results in XMCommonSpManager
 * so later calls return the stored value without asking the system. Callers always receive a
 * non-null string, empty when nothing is available.
 */
package com.xm.xmcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

/**
 * 设备id：imei（Android 10 起不可读，为空）、android id，读到后缓存
 */
public class XMDeviceIdUtil {

    public static String getIme(Context context) {
        // Slot 0 asks for the default device id.
        return getImei(context, 0);
    }

    /**
     * @param slot 卡槽 1、2；0 为默认
     */
    public static String getImei(Context context, int slot) {
        // Each slot has its own cache key, e.g. slot 2 uses key_ime_with_slot_index_2.
        String key = slot == 0 ? "key_ime" : "key_ime_with_slot_index_" + slot;
        String imei = XMCommonSpManager.getInstance().getString(key, "");
        // The system is queried only when the cache is empty, the API level is below 29 and
        // READ_PHONE_STATE is granted; otherwise the cached or empty value is returned.
        if (XMStringUtil.isEmpty(imei) && Build.VERSION.SDK_INT < 29
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Slots are 1-based here but 0-based for TelephonyManager, so slot 1 reads index
                // 0; API 26 and up use getImei, older levels getDeviceId(int).
                imei = slot == 0 ? tm.getDeviceId() : Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot - 1) : tm.getDeviceId(slot - 1);
                // Empty results are not cached, so a later call tries again.
                if (!XMStringUtil.isEmpty(imei)) {
                    XMCommonSpManager.getInstance().putString(key, imei);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imei == null ? "" : imei;
    }

    public static String getAndroidID(Context context) {
        String androidId = XMCommonSpManager.getInstance().getString("key_android_id", "");
        if (XMStringUtil.isEmpty(androidId)) {
            // Read without any permission check; a null or empty value is not cached.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!XMStringUtil.isEmpty(androidId)) {
                XMCommonSpManager.getInstance().putString("key_android_id", androidId);
            }
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * imei是否有效：不为空且不全是0
     */
    public static boolean checkIme(String ime) {
        // e.g. "000000000000000" is invalid while "0012" is valid.
        return !XMStringUtil.isEmpty(ime) && !ime.matches("0+");
    }
}
