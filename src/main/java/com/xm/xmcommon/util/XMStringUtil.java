/*
 * Offers static string checks: emptiness through Android's TextUtils, and whether text begins with
 * an http or https scheme.
 */
package com.xm.xmcommon.util;

import android.text.TextUtils;

public class XMStringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 是否是 http(s) 链接
     */
    public static boolean isHttpLink(String url) {
        return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
