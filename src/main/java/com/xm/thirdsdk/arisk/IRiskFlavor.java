/*
 * Contract for an implementation: initRiskSdk with a context, start and stop, clearCacheCellInfo,
 * and getters that return Strings, except getAppInfo (JSONObject) and getSdkType (int).
 */
package com.xm.thirdsdk.arisk;

import android.content.Context;

import org.json.JSONObject;

public interface IRiskFlavor {

    void initRiskSdk(Context context);

    void start();

    void stop();

    void clearCacheCellInfo();

    String getLastGyroXYZ();

    String getThisGyroXYZ();

    String getBaseStation();

    String isRoot();

    String getDeviceRestartTime();

    String openPassword();

    JSONObject getAppInfo();

    int getSdkType();
}
