/*
 * Two helpers: a class-presence check for MdidSdkHelper and in-place removal of map entries with
 * empty values.
 */
package com.xm.xmcommon.util;

import java.util.Iterator;
import java.util.Map;

public class XMCommonUtil {

    /**
     * 是否集成了移动安全联盟的oaid sdk
     */
    public static boolean canUseMdidSdk() {
        try {
            // Catching Throwable also covers NoClassDefFoundError, so a missing class returns
            // false instead of throwing.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 去掉值为空的参数
     */
    public static void removeKeyIfValueEmpty(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException; e.g. {a=1, b=""}
        // becomes {a=1}, emptiness judged by XMStringUtil.isEmpty.
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (XMStringUtil.isEmpty(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }
}
