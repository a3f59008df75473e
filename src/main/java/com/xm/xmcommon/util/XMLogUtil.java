/*
 * Debug logging under tag XMCommon, emitted only when a global config exists and enables logging.
 */
package com.xm.xmcommon.util;

import android.util.Log;

import com.xm.xmcommon.base.XMGlobal;

public class XMLogUtil {

    public static void d(String msg) {
        if (XMGlobal.getConfig() != null && XMGlobal.getConfig().isLogEnable()) {
            Log.d("XMCommon", msg);
        }
    }
}
