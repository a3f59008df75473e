/*
 * Receives screen on and off broadcasts and forwards each one to the matching XMMokeFade method.
 */
package com.xm.xmcommon.business.moke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 亮屏/灭屏广播接收
 */
public class XMMokeReceiver extends BroadcastReceiver {

    /**
     * Registers on the application context so the receiver outlives any Activity; each call
     * registers a new instance, so two calls deliver each broadcast twice.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.getApplicationContext().registerReceiver(new XMMokeReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            XMMokeFade.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            XMMokeFade.onScreenOff();
        }
    }
}
