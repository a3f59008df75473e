/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, with a
 * 16-character short form taken from the middle.
 */
package com.drarelin.lib.common.util;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * 获取MD5摘要的十六进制字符串
     */
    public static String md5(String str) {
        String result = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android; a null input
            // throws, and the catch makes the result null.
            byte[] md5Bytes = mDigest.digest(str.getBytes());
            StringBuffer md5 = new StringBuffer();
            for (byte aByte : md5Bytes) {
                int byteValue = aByte & 0xff;
                // Single-digit bytes are padded, so 0x0a becomes "0a" and not "a", which keeps the
                // length at 32.
                if (byteValue < 0x10) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(byteValue));
            }
            result = md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5Short(String str) {
        String result = null;
        try {
            String md5 = md5(str);
            if (md5 != null) {
                // Takes the middle 16 hex characters, at indexes 8 through 23 of the 32.
                result = md5.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
