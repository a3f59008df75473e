/*
 * Sends the click broadcast of a habit reminder's notification to CustomPushReceiver and checks
 * where it leads. When an account is online it opens CommonH5Activity with the reminder's url;
 * after logout it opens LoginActivity. clickNotification builds and delivers the intent, idles the
 * main looper so the receiver runs, then takes the next activity the application started.
 */
package com.drarelin.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarelin.business.app.account.bean.AccountInfo;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.login.view.activity.LoginActivity;
import com.drarelin.business.nativeh5.view.activity.CommonH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    private static final String URL = "https://h5.example/clockin?id=7";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast HabitAlarmNotifier puts on its notification, with a reminder of open_style "1". */
    private Intent clickNotification() {
        Intent click = new Intent(app, CustomPushReceiver.class);
        // The reminder goes in as a JSON string extra; its url is asserted on the opened intent in
        // the logged-in case.
        click.putExtra("key_habit_clockin_data",
                "{\"name\":\"早课\",\"remind_time\":\"07:30\",\"desc\":\"该敲木鱼了\",\"type\":\"1\",\"url\":\"" + URL + "\"}");
        click.setAction("action_habit_clockin_notify_click");
        app.sendBroadcast(click);
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the receiver started nothing, so the tests would then fail with a
        // NullPointerException on getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loggedInTheClickOpensTheReminderPage() {
        Map<Integer, LoginInfo> logins = new HashMap<>();
        // The map key and the constructor's second argument are both 2, and the account is marked
        // online before it is saved.
        logins.put(2, new LoginInfo());
        AccountInfo account = new AccountInfo(logins, 2);
        account.setOnLine(true);
        AccountManager.getInstance(app).saveAccount(account, null);

        Intent opened = clickNotification();

        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(URL, opened.getStringExtra("url"));
    }

    @Test
    public void loggedOutTheClickOpensTheLoginScreen() {
        // Logs out through the same AccountManager instance, so an account saved by the other test
        // does not count here.
        AccountManager.getInstance(app).logout();

        Intent opened = clickNotification();

        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
