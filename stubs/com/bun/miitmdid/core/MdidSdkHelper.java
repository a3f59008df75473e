/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, the China Mobile Security Alliance's oaid_sdk 2.x aar with its
 * native msaoaidsec library, distributed by msa-alliance.cn and served by no registry).
 * Works as the SDK does on a device: InitCert takes the app's certificate (here: a PEM whose body is the Base64 of
 * {"pkg": package name}, as the backend stand-in issues it) and InitSdk refuses with 1008616 until a certificate for
 * this package is set; then it answers through the listener with the ids the device yields: the OAID (device-wide,
 * from Settings.Secure.ANDROID_ID) and the AAID (per app); both empty when the device has no id.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    private static String certPackage;

    public static boolean InitCert(Context context, String pem) {
        certPackage = null;
        try {
            String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            String pkg = new JSONObject(new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8)).optString("pkg");
            if (context.getPackageName().equals(pkg)) {
                certPackage = pkg;
            }
        } catch (Exception ignored) {
            // not a certificate
        }
        return certPackage != null;
    }

    /**
     * logOn is ignored here, whereas the SDK uses it to turn its own logging on.
     */
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (!context.getPackageName().equals(certPackage)) {
            return 1008616;
        }
        // The ids come from ANDROID_ID here, not from the device vendor's id service that the SDK
        // queries.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = androidId == null ? "" : uuid("oaid:" + androidId);
        String aaid = androidId == null ? "" : uuid("aaid:" + androidId + ":" + context.getPackageName());
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return 1008610;
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
