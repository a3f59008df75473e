/*
 * Handles taps on local habit reminder notifications. For the matching action it parses the JSON
 * extra into a LocalAlarmNotifyBean and hands it to HabitAlarmNotifier.jumpToBanner; broadcasts
 * with any other action are ignored.
 */
package com.drarelin.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarelin.common.bean.LocalAlarmNotifyBean;
import com.drarelin.common.notify.HabitAlarmNotifier;
import com.drarelin.lib.common.util.JsonUtils;

/**
 * 本地提醒通知的点击
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_habit_clockin_notify_click".equals(intent.getAction())) {
            LocalAlarmNotifyBean notifyBean = JsonUtils.fromJson(intent.getStringExtra("key_habit_clockin_data"),
                    LocalAlarmNotifyBean.class);
            HabitAlarmNotifier.getInstance().jumpToBanner(context, notifyBean);
        }
    }
}
