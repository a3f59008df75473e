/*
 * Wraps the DeviceInfo risk SDK behind IRiskFlavor through one lazily created instance, forwarding
 * lifecycle calls and single readings straight to DeviceInfo. initRiskSdk must run before the
 * other calls, and start and stop drive the SDK's scheduled updates. The only state held here is
 * the last gyroscope reading, kept so callers can compare two samples. getAppInfo gathers many
 * DeviceInfo readings into one JSON object under fixed keys.
 */
package com.xm.thirdsdk.arisk;

import android.content.Context;

import com.security.device.DeviceInfo;

import org.json.JSONObject;

public class XMRiskFlavor implements IRiskFlavor {
    private static XMRiskFlavor mInstance;
    /**
     * Returned by getLastGyroXYZ until the first getThisGyroXYZ call replaces it.
     */
    private String mOldGyroXYZ = "null|null|null";
    private XMRiskFlavor() {
    }

    /**
     * Double-checked lazy creation; the field is not volatile.
     */
    public static XMRiskFlavor getInstance(){
        if(mInstance == null) {
            synchronized (XMRiskFlavor.class) {
                if(mInstance == null) {
                    mInstance = new XMRiskFlavor();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initRiskSdk(Context context) {
        DeviceInfo.init(context, 183);
    }

    @Override
    public void start() {
        DeviceInfo.scheduleUpdate();
    }

    @Override
    public void stop() {
        DeviceInfo.stop();
    }

    @Override
    public void clearCacheCellInfo() {
        DeviceInfo.clearCellInfo();
    }

    @Override
    public String getLastGyroXYZ() {
        // To compare readings, call this before getThisGyroXYZ; afterwards it returns the same
        // value that getThisGyroXYZ just produced.
        return mOldGyroXYZ;
    }

    @Override
    public String getThisGyroXYZ() {
        // Reads a fresh value and stores it in one step, so each call overwrites the value that
        // getLastGyroXYZ reports.
        return mOldGyroXYZ = DeviceInfo.getGyroscopeValues();
    }

    @Override
    public String getBaseStation() {
        return DeviceInfo.getCellStations();
    }

    @Override
    public String isRoot() {
        return DeviceInfo.getRootState();
    }

    @Override
    public String getDeviceRestartTime() {
        return DeviceInfo.getBootDate();
    }

    @Override
    public String openPassword() {
        return DeviceInfo.getLockState();
    }

    @Override
    public JSONObject getAppInfo() {
        // The keys are the names the receiver of this object expects, so renaming one changes the
        // output format.
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("ssid", DeviceInfo.getWifiSsid());
            appInfo.put("bssid", DeviceInfo.getWifiBssid());
            appInfo.put("ipAddress", DeviceInfo.getWifiIpAddress());
            appInfo.put("ele", DeviceInfo.getBatteryLevel());
            appInfo.put("state", DeviceInfo.getBatteryStatus());
            appInfo.put("temperature", DeviceInfo.getBatteryTemperature());
            appInfo.put("insertsim", DeviceInfo.getSimState());
            appInfo.put("operatortype", DeviceInfo.getOperatorType());
            appInfo.put("brightness", DeviceInfo.getScreenBrightness());
            appInfo.put("volume", DeviceInfo.getAudioVolumes());
            appInfo.put("usb", DeviceInfo.getAdbEnabled());
            appInfo.put("cpu", DeviceInfo.getCpuInfo());
            appInfo.put("lockscreen", DeviceInfo.getScreenTimeoutSeconds());
            appInfo.put("imagecount", DeviceInfo.getImageCount());
            // These two keys repeat the values that getDeviceRestartTime and openPassword return.
            appInfo.put("device_restart", DeviceInfo.getBootDate());
            appInfo.put("open_password", DeviceInfo.getLockState());
            appInfo.put("storage_int", DeviceInfo.getDataStorageTotal());
            appInfo.put("storage_ex", DeviceInfo.getExternalStorageTotal());
            appInfo.put("memory", DeviceInfo.getMemTotal());
            appInfo.put("battery", DeviceInfo.getBatteryVoltage());
            appInfo.put("board", DeviceInfo.getBoard());
            appInfo.put("serialnumber", DeviceInfo.getSerialNumber());
            appInfo.put("inscribedversion", DeviceInfo.getOsVersion());
            appInfo.put("sensortype", DeviceInfo.getSensorNames());
            appInfo.put("sensors", DeviceInfo.getSensorCount());
            appInfo.put("productcode", DeviceInfo.getProduct());
            appInfo.put("basebandversion", DeviceInfo.getBasebandVersion());
            appInfo.put("devicename", DeviceInfo.getDevice());
            appInfo.put("cpuabi", DeviceInfo.getCpuAbi());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appInfo;
    }

    @Override
    public int getSdkType() {
        return 1;
    }

}
