/*
 * Shows a local notification for a habit reminder only when today's reminder time has just passed,
 * and opens a reminder's page through a Banner. notifyAlarm packs the bean as JSON into a
 * broadcast Intent for CustomPushReceiver and hands it to NotificationHelper for display.
 * jumpToBanner delegates the opening to BannerManager. The single lazily built instance loads a
 * list of alarm ids from GlobalPrefs when it is constructed.
 */
package com.drarelin.common.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.bean.Banner;
import com.drarelin.business.main.muyu2.BannerManager;
import com.drarelin.common.bean.LocalAlarmNotifyBean;
import com.drarelin.common.receiver.CustomPushReceiver;
import com.drarelin.lib.common.util.JsonUtils;
import com.drarelin.lib.common.util.TimeUtils;

import java.util.ArrayList;

public class HabitAlarmNotifier {
    private static HabitAlarmNotifier instance;

    /**
     * 一天的毫秒数
     */
    private final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 提醒时间之后允许发送通知的窗口，10分钟
     */
    private final long WINDOW_MILLIS = 10 * 60 * 1000;

    private ArrayList<Integer> alarmIds = new ArrayList<>();

    private HabitAlarmNotifier() {
        alarmIds.addAll(JsonUtils.fromJsonList(GlobalPrefs.getString("key_habit_alarm_id_cache",
                ""), Integer.class));
    }

    public static HabitAlarmNotifier getInstance() {
        if (instance == null) {

            synchronized (HabitAlarmNotifier.class) {
                if (instance == null) {
                    instance = new HabitAlarmNotifier();
                }
            }
        }

        return instance;
    }

    /**
     * 调用系统进行通知
     * <p>
     * 此处通过本地通知的方式来实现对某个时间点的通知
     */
    public void notifyAlarm(Context context, LocalAlarmNotifyBean notifyBean) {
        if (context == null || notifyBean == null) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Window check, with alarmTime at 08:00:00 today: a call at 08:05:00 is 300000 ms past,
        // within WINDOW_MILLIS of 600000, so it notifies. At 08:10:01 it is 601000 ms past and
        // nothing is shown, and any call before 08:00:00 fails the first test.
        long alarmTime = TimeUtils.parseTodayTime(notifyBean.getRemind_time());
        // 对于闹钟，只有alarmTime小于等于当前时间且当前时间在后一个窗口内

        if (currentTimeMillis >= alarmTime
                && (currentTimeMillis - alarmTime) <= WINDOW_MILLIS) {

            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.putExtra("key_habit_clockin_data", JsonUtils.toJson(notifyBean));
            intent.setAction("action_habit_clockin_notify_click");

            // The low 32 bits of the clock serve as the notification id, so calls at different
            // milliseconds get different ids and do not replace each other's notifications.
            int index = (int) System.currentTimeMillis();
            String remind_time = notifyBean.getRemind_time();
            String text = notifyBean.getDesc();

            // A non-empty description becomes the body text; otherwise the raw remind_time string
            // is shown.
            if (!TextUtils.isEmpty(text)) {
                remind_time = text;
            }

            NotificationHelper.getInstance(context).showNotification(context, index, intent, notifyBean.getName(), remind_time);
        }
    }

    /**
     * 按提醒的类型和地址打开对应页面
     */
    public void jumpToBanner(Context context, LocalAlarmNotifyBean notifyBean) {
        // A null bean is ignored. The bean's type becomes the banner's open style and its url
        // becomes the jump url.
        if (notifyBean != null) {
            Banner banner = new Banner();
            banner.setOpen_style(notifyBean.getType());
            banner.setJump_url(notifyBean.getUrl());

            BannerManager.getInstance().openBanner(context, banner);
        }
    }
}
