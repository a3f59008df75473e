/*
 * Stand-in for the Shumei (数美) device-fingerprint SDK (com.ishumei.smantifraud, the smsdk aar from ishumei.com,
 * served by no registry). create() keeps the options and computes the device id on the device (MD5 of the
 * organization, the app id, Settings.Secure.ANDROID_ID and the build fingerprint); the server-id callback gets it
 * once created.
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;

public class SmAntiFraud {

    public static class SmOption {
        String url;
        String confUrl;
        String organization;
        String appId;
        String publicKey;
        String ainfoKey;
        Set<String> notCollect;
        String channel;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public interface IServerSmidCallback {

        void onSuccess(String deviceId);

        void onError(int code);
    }

    private static SmOption option;
    private static String deviceId;
    private static IServerSmidCallback serverIdCallback;

    public static synchronized void create(Context context, SmOption smOption) {
        option = smOption;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Shumei SDK gets this id from its server. This stub derives it locally, so onError is
        // never called and the url and key options go unused.
        deviceId = md5(option.organization + "|" + option.appId + "|" + androidId + "|" + Build.FINGERPRINT);
        if (serverIdCallback != null) {
            serverIdCallback.onSuccess(deviceId);
        }
    }

    public static synchronized void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
        if (deviceId != null) {
            callback.onSuccess(deviceId);
        }
    }

    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
