/*
 * Resolves string and color resources against the application context held by AppContext, so
 * callers need no Context of their own.
 */
package com.drarelin.business.utils;

import androidx.core.content.ContextCompat;

import com.drarelin.business.AppContext;

public class ResourceUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }
}
