/*
 * String helpers that treat the literal text "null" like an empty value, parse integers with a
 * fallback, and append a query string to a URL.
 */
package com.drarelin.lib.common.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 判断字符串是否是空、null
     */
    public static boolean isEmptyOrNull(String value) {
        // For example, "", null and "null" all give true, while "NULL" and " " give false.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            if (StringUtils.isEmptyOrNull(value)) {
                return defaultValue;
            }
            // Text that does not parse, such as "12a", " 5" or a value beyond the int range, falls
            // back to defaultValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 拼接Url
     */
    public static String appendQuery(String url, String query) {
        // An empty url yields "" and an empty query returns url unchanged; otherwise the joiner
        // depends on the url, so "a" gives "a?x=1", "a?" gives "a?x=1" and "a?y=2" gives
        // "a?y=2&x=1".
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (TextUtils.isEmpty(query)) {
                return url;
            } else {
                if (!url.contains("?")) {
                    return url + "?" + query;
                } else {
                    if (url.endsWith("?")) {
                        return url + query;
                    } else {
                        return url + "&" + query;
                    }
                }
            }
        }
    }

}
