package com.draravel;

import android.content.Context;

/**
 * Fallback id provider.
 */
public class FallbackIds {

    /**
     * Always returns an empty id.
     */
    public static String getEmptyId(Context context) {
        // Ignores the context. Callers must treat the empty result as "no id available".
        return "";
    }
}
