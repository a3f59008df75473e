/*
 * Reports whether this app's notifications are enabled, as "1" or "0".
 */
package com.xm.xmcommon.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class XMAppToolUtil {

    /**
     * 通知是否打开："1" 打开，"0" 关闭
     */
    public static String getNotificationEnabledStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0";
    }
}
