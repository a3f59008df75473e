/*
 * Checks that HabitAlarmNotifier posts exactly one notification for a reminder whose remind_time
 * is the current minute, and that the reminder's desc becomes its content text.
 */
package com.drarelin.common.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.drarelin.common.bean.LocalAlarmNotifyBean;
import com.drarelin.lib.common.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HabitAlarmNotifierTest {

    @Test
    public void aReminderDueNowIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Current time in the same HH:mm form as remind_time, so the reminder is due when
        // notifyAlarm runs.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        LocalAlarmNotifyBean reminder = JsonUtils.fromJson(
                "{\"name\":\"早课\",\"remind_time\":\"" + now + "\",\"desc\":\"该敲木鱼了\"}", LocalAlarmNotifyBean.class);

        HabitAlarmNotifier.getInstance().notifyAlarm(app, reminder);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The shadow manager records every posted notification; exactly one is expected.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("该敲木鱼了", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }
}
