/*
 * Stand-in for the request encryption library com.beinasong.a (a vendor library that no registry serves).
 * A small working replacement on javax.crypto: AES/CBC/PKCS5Padding with a key of MD5("beinasong"), a random IV
 * before the cipher text, all Base64 (no wrap). The backend stand-in (stubs/server) uses the same scheme.
 */
package com.beinasong;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class a {

    /** Encrypts the request parameters: one field "data" holding the encrypted JSON of all of them. */
    public static Map<String, String> a(Map<String, String> params) {
        Map<String, String> out = new HashMap<>();
        out.put("data", c(new JSONObject(params == null ? new HashMap<>() : params).toString()));
        return out;
    }

    /** Encrypts a text. */
    public static String c(String data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
            byte[] enc = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[16 + enc.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(enc, 0, all, 16, enc.length);
            return java.util.Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts what {@link #c(String)} (or the backend) encrypted; null when it can't. */
    public static String b(String data) {
        try {
            byte[] all = java.util.Base64.getDecoder().decode(data.trim());
            byte[] iv = new byte[16];
            System.arraycopy(all, 0, iv, 0, 16);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(all, 16, all.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("beinasong".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
