/*
 * Stand-in for the request signing library com.house.a (a vendor library that no registry serves).
 * A small working replacement: a(Map) signs the parameters with HMAC-SHA256 (key "house", or "house-test" in
 * debug mode) over "k1=v1&k2=v2..." in key order, hex; a(String) encrypts a text with the scheme of
 * com.beinasong.a, which the backend stand-in (stubs/server) reverses.
 */
package com.house;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class a {

    private static boolean debug;

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static String a(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((debug ? "house-test" : "house").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String a(String data) {
        return com.beinasong.a.c(data);
    }
}
