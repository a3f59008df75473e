/*
 * Copies text to the clipboard and detects vendor-customized system builds by looking for
 * vendor-specific system properties. On releases after N_MR1 the three single-key checks read the
 * live property through the hidden SystemProperties.get by reflection, and on older releases they
 * parse build.prop under the system root directory instead. The multi-key check combines both
 * ways, with build.prop read only below N_MR1. Every check answers false when its property cannot
 * be read.
 */
package com.drarelin.lib.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 系统工具类
 */
public class SystemUtils {

    /**
     * 拷贝到剪贴板
     */
    public static boolean copyToClipboard(Context context, String text) {
        // Empty or null text is rejected before the clipboard is touched, and an exception, such
        // as one caused by a null context, gives false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is only the clip's label; the copied text is the second.
            ClipData clipData = ClipData.newPlainText("simple text", text);
            cmb.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMiuiRom() {
        // True if build.prop, read only below N_MR1, has any of the three keys, or if the live
        // value of the version-name key is non-empty.
        return hasBuildProperty("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage")
                || !isSystemPropertyEmpty("ro.miui.ui.version.name");
    }

    public static boolean isOppoRom() {
        // The comparison is strictly greater than N_MR1, so N_MR1 itself takes the build.prop
        // path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""));
        } else {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(StorageUtils.getRootDir(), "build.prop"))) {
                prop.load(in);
                // Any value, even an empty one, counts as present here, whereas the reflective
                // path requires a non-empty value.
                return prop.getProperty("ro.build.version.opporom", null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isEmuiRom() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
        } else {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(StorageUtils.getRootDir(), "build.prop"))) {
                prop.load(in);
                return prop.getProperty("ro.build.version.emui", null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isVivoRom() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""));
        } else {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(StorageUtils.getRootDir(), "build.prop"))) {
                prop.load(in);
                return prop.getProperty("ro.vivo.os.version", null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Calls the static SystemProperties.get(key, def) by reflection, passing the class object as
     * the receiver, which is ignored for a static method; any reflection failure returns def.
     */
    private static String getSystemProperty(String key, String def) {
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, key, def);
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    private static boolean hasBuildProperty(String... keys) {
        // The check is strictly below N_MR1, so on N_MR1 and later this returns false without
        // reading the file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(StorageUtils.getRootDir(), "build.prop"))) {
                prop.load(in);
                for (String key : keys) {
                    if (prop.getProperty(key, null) != null) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the one-argument get, which returns an empty string for an unset key, and any failure
     * is treated as empty.
     */
    private static boolean isSystemPropertyEmpty(String key) {
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, key);
            return TextUtils.isEmpty(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
