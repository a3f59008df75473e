/*
 * Uses reflection to check whether BuildEx.getOsBrand reports "harmony" and, if so, returns the
 * platform version from SystemProperties; otherwise the map is empty.
 */
package com.xm.xmcommon.util;

import java.util.HashMap;

/**
 * 鸿蒙系统参数，非鸿蒙系统为空
 */
public class XMHmOsParamUtil {

    public static HashMap<String, String> getParamMap() {
        HashMap<String, String> map = new HashMap<>();
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // invoke(null) because getOsBrand is static; the brand comparison ignores case.
            if ("harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)))) {
                Class<?> properties = Class.forName("android.os.SystemProperties");
                map.put("harmonyos", "1");
                map.put("harmonyversion", String.valueOf(properties.getMethod("get", String.class).invoke(null, "hw_sc.build.platform.version")));
            }
        } catch (Throwable ignored) {
            // 非鸿蒙系统
        }
        // If reading the version fails after the first put, the map holds only harmonyos.
        return map;
    }
}
