/*
 * Drives the two home-screen widget providers under Robolectric. Widgets are placed through the
 * shadow AppWidgetManager. Knocks come from MuYuManager, from a clicked widget view or from a sent
 * broadcast. Each check reads the text shown by the RemoteViews applied last. The
 * LauncherAppWidgetManager shadow lets provider-wide updates reach the placed ids. setUp nulls two
 * static singleton fields so that counts and preferences from an earlier test are not reused.
 */
package com.drarelin.business.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.view.activity.MainActivity;
import com.dzaoxian.muyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MuyuAppWidgetTest.LauncherAppWidgetManager.class)
public class MuyuAppWidgetTest {

    /** Robolectric's manager drops updateAppWidget(ComponentName, ..): hand it to every placed widget, as the system does. */
    @Implements(AppWidgetManager.class)
    public static class LauncherAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the ids placed for this provider and applies the same views to each one.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Puts the emulated wall clock at the host's current time, so date-based reads in the code
        // under test see today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        reset("com.drarelin.business.main.muyu2.MuYuManager", "instance");
        reset("com.drarelin.business.common.prefs.global.GlobalPrefs", "prefs");
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Sets a static field to null by reflection; null as the target works only for static fields,
     * and a wrong name fails setUp.
     */
    private static void reset(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Reads the text of view j0 in the views applied last to that widget id.
     */
    private String shown(int widgetId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.j0)).getText().toString();
    }

    @Test
    public void knockInTheAppRaisesThePlacedWidgetsCount() {
        int id = widgets.createWidget(MuyuAppWidgetSmall.class, R.layout.c4);
        // Placing the widget already renders it, so the count shows before any knock.
        assertEquals("已经敲0次", shown(id));

        MuYuManager.getInstance().onKnock();
        // Runs any work the knock posted to the main looper before the text is read.
        ShadowLooper.idleMainLooper();

        assertEquals("已经敲1次", shown(id));
    }

    @Test
    public void tappingTheFishKnocksAndTheRestOpensTheApp() {
        int id = widgets.createWidget(MuyuAppWidgetBig.class, R.layout.c3);
        assertEquals("0次", shown(id));
        // a device hands the tap's explicit broadcast to MuyuAppWidgetBig only; Robolectric also to every receiver
        // whose filter has the action: take the small widget's receiver away
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof MuyuAppWidgetSmall) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }

        widgets.getViewFor(id).findViewById(R.id.g4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1次", shown(id));
        // The manager's count confirms the click made a real knock, not just a redraw.
        assertEquals(1, MuYuManager.getInstance().getTodayKnockCount());

        widgets.getViewFor(id).findViewById(R.id.fw).performClick();
        // Clicking fw starts an activity; the recorded intent must target MainActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void tapIsIgnoredInAutoKnockMode() {
        int id = widgets.createWidget(MuyuAppWidgetBig.class, R.layout.c3);
        MuYuManager.getInstance().setAutoKnockModel(true);

        app.sendBroadcast(new Intent(app, MuyuAppWidgetBig.class).setAction("com.drarelin.muyu.action_appwidget_muyu_knock"));
        ShadowLooper.idleMainLooper();

        // With auto-knock on, the explicit knock broadcast changes neither the count nor the shown
        // text.
        assertEquals(0, MuYuManager.getInstance().getTodayKnockCount());
        assertEquals("0次", shown(id));
    }

    @Test
    public void addWidgetPinsTheSmallWidgetWhereTheLauncherCan() {
        // Returns false while the shadow reports pinning as unsupported.
        assertFalse(WidgetUpdater.requestPinWidget(app));

        widgets.setRequestPinAppWidgetSupported(true);
        assertTrue(WidgetUpdater.requestPinWidget(app));
        ShadowLooper.idleMainLooper();

        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, MuyuAppWidgetSmall.class));
        // ids[0] is the small widget the pin request placed; an empty array would throw here.
        assertEquals("已经敲0次", shown(ids[0]));
    }

    @Test
    public void withNoWidgetPlacedAKnockBroadcastsNothing() {
        MuYuManager.getInstance().onKnock();

        // With no widget placed, a knock must send no broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
