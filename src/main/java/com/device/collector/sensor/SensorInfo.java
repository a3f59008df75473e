/*
 * Lists every sensor the device reports and gives their names and their count as strings. Each
 * getter queries SensorManager afresh, so nothing is cached between calls and the two results come
 * from separate queries.
 */
package com.device.collector.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

/**
 * The device's sensors: their names (comma separated) and their number.
 */
public class SensorInfo {

    private static SensorInfo instance;

    private final Context context;

    private SensorInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SensorInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SensorInfo(context);
        }
        return instance;
    }

    private List<Sensor> getSensors() {
        return ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
    }

    public String getSensorNames() {
        StringBuilder names = new StringBuilder();
        for (Sensor sensor : getSensors()) {
            // The comma goes before every name but the first: three sensors give "A,B,C", and none
            // gives "". Names are not escaped.
            names.append(names.length() > 0 ? "," : "").append(sensor.getName());
        }
        return names.toString();
    }

    public String getSensorCount() {
        // Returned as text, e.g. "12". No sensors gives "0".
        return String.valueOf(getSensors().size());
    }
}
