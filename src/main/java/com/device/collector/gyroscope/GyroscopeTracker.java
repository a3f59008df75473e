/*
 * Keeps the most recent gyroscope reading as a pipe-joined string in a shared singleton. start
 * registers the listener once. The sensor thread writes values in onSensorChanged, and any thread
 * reads them through getValuesString. stop unregisters the listener, but the last reading stays
 * visible afterwards.
 */
package com.device.collector.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Latest gyroscope values as "x|y|z" ("null|null|null" before the first).
 */
public class GyroscopeTracker implements SensorEventListener {

    private static GyroscopeTracker instance;

    private SensorManager sensorManager;
    /**
     * volatile so that a reading written on the sensor callback thread is seen by reader threads.
     */
    private volatile String values = "null|null|null";

    public static synchronized GyroscopeTracker getInstance() {
        if (instance == null) {
            instance = new GyroscopeTracker();
        }
        return instance;
    }

    public synchronized void start(Context context) {
        // The manager is stored even when the device has no gyroscope, so repeated start calls do
        // nothing until stop resets it to null.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each float prints in Java's default form, e.g. "0.01|-0.25|0.0".
        values = event.values[0] + "|" + event.values[1] + "|" + event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public String getValuesString() {
        return values;
    }
}
