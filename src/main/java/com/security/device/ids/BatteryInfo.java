/*
 * Singleton receiver that caches battery values as strings. start registers for the sticky
 * battery-changed broadcast and parses its current value at once; later broadcasts overwrite the
 * fields, and stop unregisters. Until the first broadcast, each getter returns an empty string.
 */
package com.security.device.ids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery data (level %, status, temperature in degrees C, voltage in mV) from the system's battery broadcasts.
 */
public class BatteryInfo extends BroadcastReceiver {

    private static BatteryInfo instance;

    private final Context context;
    private boolean registered;
    private String level = "";
    private String status = "";
    private String temperature = "";
    private String voltage = "";

    private BatteryInfo(Context context) {
        // Keeping the application context means the singleton never holds on to an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryInfo(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (!registered) {
            registered = true;
            // Battery-changed is a sticky broadcast, so registerReceiver returns the last one
            // sent. Passing it to onReceive fills the fields without waiting for the next change.
            Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onReceive(context, sticky);
            }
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
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is a percentage of scale, using integer division: level 45 of scale 50 gives 90. A
        // scale of zero or less falls back to 100.
        level = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100));
        status = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        // Temperature arrives in tenths of a degree, so 253 becomes "25.3".
        temperature = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
        voltage = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getVoltage() {
        return voltage;
    }
}
