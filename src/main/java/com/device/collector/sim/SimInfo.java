/*
 * Reads whether a SIM is ready and which operator it belongs to, and caches both in a singleton.
 * refresh updates the cache from TelephonyManager, and release resets both to "0" and 0. The
 * getters only read the cache, so they return those defaults until refresh has run.
 */
package com.device.collector.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM state ("1" a SIM is ready, "0" none) and its operator (1 China Mobile, 2 China Unicom, 3 China Telecom,
 * 0 other/unknown).
 */
public class SimInfo {

    private static SimInfo instance;

    private final Context context;
    private String simStateFlag = "0";
    /**
     * 0 before the first refresh, by Java's default for int.
     */
    private int operatorType;

    private SimInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SimInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SimInfo(context);
        }
        return instance;
    }

    public void refresh() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any state other than ready, including absent or locked, gives "0".
            simStateFlag = tm.getSimState() == TelephonyManager.SIM_STATE_READY ? "1" : "0";
            // getSimOperator returns the MCC and MNC digits as one string, e.g. "46001" matches
            // the second group and gives 2. A null result makes the String switch throw. That
            // exception is caught after simStateFlag was already updated, so operatorType keeps
            // its old value.
            switch (tm.getSimOperator()) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    operatorType = 1;
                    break;
                case "46001": case "46006": case "46009":
                    operatorType = 2;
                    break;
                case "46003": case "46005": case "46011":
                    operatorType = 3;
                    break;
                default:
                    operatorType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        simStateFlag = "0";
        operatorType = 0;
    }

    public String getSimStateFlag() {
        return simStateFlag;
    }

    public int getOperatorType() {
        return operatorType;
    }
}
