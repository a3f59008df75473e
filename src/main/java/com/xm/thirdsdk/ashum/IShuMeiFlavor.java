/*
 * initShumeiSdk takes a context, a ShuMeiParamConfig and a connectToHost flag.
 * registerServerIdCallback accepts an ISmDeviceIdCallback, and getSmDeviceId returns the id
 * string.
 */
package com.xm.thirdsdk.ashum;

import android.content.Context;

public interface IShuMeiFlavor {

    void initShumeiSdk(Context context, ShuMeiParamConfig config, boolean connectToHost);

    void registerServerIdCallback(ISmDeviceIdCallback callback);

    String getSmDeviceId();

    int getSdkType();
}
