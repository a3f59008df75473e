package com.security.common.util;

import android.text.TextUtils;

/**
 * String validation utilities.
 * Checks for null, empty, or "null" string.
 */
public class StringChecks {

    /**
     * Checks if string is null, empty, or the literal "null".
     */
    public static boolean isNullOrEmpty(String value) {
        // True for null, "" and exactly "null". Variants such as "NULL" or " null" count as
        // non-empty.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
