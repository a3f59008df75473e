/*
 * MD5 hex digests of a string's UTF-8 bytes, either the full 32 characters or the middle 16.
 */
package com.xm.xmcommon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class XMMD5Util {

    /**
     * 32位小写md5
     */
    public static String parseStrToMd5L32(String str) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each byte is exactly two lowercase characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, including a null input, returns null.
            return null;
        }
    }

    /**
     * 16位小写md5（32位的中间16位）
     */
    public static String parseStrToMd5L16(String str) {
        String md5 = parseStrToMd5L32(str);
        // Characters 8 through 23, the middle half of the 32-character digest.
        return md5 == null ? null : md5.substring(8, 24);
    }
}
