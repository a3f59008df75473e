/*
 * Forwards parameter maps and text unchanged to the library class a and returns its results.
 */
package com.drarelin.business.crypto;

import java.util.Map;

public class BeinasongCrypto {

    public static Map<String, String> encryptParams(Map<String, String> params) {
        return com.beinasong.a.a(params);
    }

    public static String encryptText(String data) {
        return com.beinasong.a.c(data);
    }
}
