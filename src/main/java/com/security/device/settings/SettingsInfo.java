/*
 * Singleton receiver that caches the connected Wi-Fi's SSID, BSSID and IPv4 address. start
 * registers for network state changes and reads once right away; each broadcast reads WifiManager
 * again, and stop unregisters. The fields keep their last values when no connection info is
 * returned.
 */
package com.security.device.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Connected Wi-Fi data (ssid, bssid, ip address), read again on each Wi-Fi state change.
 */
public class SettingsInfo extends BroadcastReceiver {

    private static SettingsInfo instance;

    private final Context context;
    private boolean registered;
    private String ssid = "";
    private String bssid = "";
    private String ipAddress = "";

    private SettingsInfo(Context context) {
        // Keeping the application context means the singleton never holds on to an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized SettingsInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsInfo(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            read();
        }
    }

    public synchronized void stop() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        read();
    }

    private void read() {
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                int ip = info.getIpAddress();
                // String.valueOf turns a null SSID into "null". Quote marks around the name are
                // removed, so a quoted home becomes home.
                ssid = String.valueOf(info.getSSID()).replace("\"", "");
                bssid = String.valueOf(info.getBSSID());
                // getIpAddress packs the address with the first octet in the low byte, so
                // 0x0100A8C0 gives 192.168.0.1.
                ipAddress = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
