/*
 * Sets up Bugly crash reporting with the channel, app version, device id and device model
 * attached, reading the app id from the string resource bugly_app_id.
 */
package com.drarelin.common.support;

import android.content.Context;
import android.content.res.Resources;

import com.dzaoxian.muyu.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.drarelin.business.app.device.ChannelInfo;
import com.drarelin.business.app.device.DeviceParams;

public class CrashReportHelper {

    public static synchronized void initCrash(Context context) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setAppChannel(ChannelInfo.getChannel(context));  //设置渠道
        // The version is a fixed literal, not read from the installed package, so it has to be
        // edited by hand to stay in step.
        userStrategy.setAppVersion("1.0.2_1");      //App的版本
        userStrategy.setDeviceID(DeviceParams.getDeviceId());  //设置设备id
        userStrategy.setDeviceModel(DeviceParams.getDevice());
        Resources resources = context.getResources();
        String appId = resources.getString(R.string.bugly_app_id);
        CrashReport.initCrashReport(context, appId, false, userStrategy);
    }
}
