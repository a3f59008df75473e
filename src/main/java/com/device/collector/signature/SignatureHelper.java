/*
 * Computes the MD5 of the app's own signing certificate as lowercase hex and keeps it in a
 * singleton field. refresh does the work, and the field stays "" until a refresh succeeds.
 */
package com.device.collector.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * MD5 of the app's signing certificate.
 */
public class SignatureHelper {

    private static SignatureHelper instance;

    private final Context context;
    private String signatureMd5 = "";

    private SignatureHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SignatureHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SignatureHelper(context);
        }
        return instance;
    }

    public void refresh() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder md5 = new StringBuilder();
            // Only the first signature is hashed. MD5 yields 16 bytes, so the result is 32 hex
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // %02x on a byte prints exactly two digits even for negative values, e.g. -1
                // becomes "ff".
                md5.append(String.format("%02x", b));
            }
            signatureMd5 = md5.toString();
        } catch (Exception e) {
            // On any failure the previous value is kept.
            e.printStackTrace();
        }
    }
}
