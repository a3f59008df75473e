/*
 * Thin wrappers over the library class a for the debug flag, map signing and string encryption.
 */
package com.drarelin.business.crypto;

import com.drarelin.business.common.gold.GoldInfoManager;

import java.util.Map;

public class HouseCrypto {

    public static void setDebugMode(boolean debug) {
        com.house.a.a(debug);
    }

    public static String signParams(Map<String, String> map) {
        return com.house.a.a(map);
    }

    public static String encryptString(String data) {
        try {
            String res = com.house.a.a(data);
            // Each successful result is handed to GoldInfoManager before it is returned.
            GoldInfoManager.getInstance().save(res);
            return res;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any Throwable from encryption or saving leads to an empty string, never an exception.
        return "";
    }
}
