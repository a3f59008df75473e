/*
 * Reports hardware and OS identifiers as strings, mostly read straight from android.os.Build on
 * each call. The serial number is the only value kept in a static field, so once it has a
 * non-empty value later calls reuse it. The getters that can fail catch the exception, print it
 * and return the value they started with instead of throwing.
 */
package com.security.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.security.common.util.StringChecks;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * System build information collector.
 * Gathers board, serial, product, device, baseband, OS version and CPU ABI.
 */
public class BuildInfo {

    /**
     * Null until getSerial first assigns it; "unknown" is turned into an empty string, which
     * isNullOrEmpty treats like null, so the next getSerial call reads the serial again.
     */
    private static String serial;

    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * On API 26 and later the serial is read only when READ_PHONE_STATE is granted; without it the
     * field stays as it was, so a first call returns null. A cached literal "null" also counts as
     * empty and triggers a fresh read.
     */
    public static String getSerial(Context context) {
        if (!StringChecks.isNullOrEmpty(serial)) {
            return serial;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
            if ("unknown".equals(serial)) {
                serial = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Reaches the hidden android.os.SystemProperties class by reflection and calls its get(key,
     * default) with an empty default, so a missing property yields "". The instance comes from its
     * non-public constructor, which setAccessible makes callable.
     */
    public static String getBaseband() {
        String result = "";
        try {
            Class<?> systemPropsClass = Class.forName("android.os.SystemProperties");
            Constructor<?> constructor = systemPropsClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            Method getMethod = systemPropsClass.getMethod("get",
                    new Class[]{String.class, String.class});
            getMethod.setAccessible(true);
            result = (String) getMethod.invoke(instance, new Object[]{"gsm.version.baseband", ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getOsVersion() {
        String version = "";
        try {
            version = System.getProperty("os.version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * On API 21 and later the first entry of SUPPORTED_ABIS is used. An empty array leaves the
     * result as "".
     */
    public static String getCpuAbi() {
        String abi = "";
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.SUPPORTED_ABIS.length > 0) {
                    abi = Build.SUPPORTED_ABIS[0];
                }
            } else {
                abi = Build.CPU_ABI;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abi;
    }
}
