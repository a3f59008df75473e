/*
 * Stores and reads the oaid and aaid through XMCommonSpManager under fixed keys; reads return ""
 * when nothing is saved.
 */
package com.xm.xmcommon.thirdsdkmodule.oaid;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

/**
 * oaid/aaid的存取
 */
public class XMMdidParamUtil {

    public static String getOAID() {
        return XMCommonSpManager.getInstance().getString("key_oaid", "");
    }

    public static String getAAID() {
        return XMCommonSpManager.getInstance().getString("key_aaid", "");
    }

    /**
     * Saving null deletes the key, so the next getOAID returns "".
     */
    public static void saveOAID(String oaid) {
        XMCommonSpManager.getInstance().putString("key_oaid", oaid);
    }

    public static void saveAAID(String aaid) {
        XMCommonSpManager.getInstance().putString("key_aaid", aaid);
    }
}
