package com.drarelin.business.main.view.pager;

import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Fresh singletons per test (a restart of the app), and a wait for work of other threads. The framework's clock
 * (android.text.format.Time in TimeUtils.isSameDay) is set to the wall clock the app's own code reads.
 */
final class MuyuTestSupport {

    /**
     * Like an app restart: nulls each listed singleton and the cached GlobalPrefs, so the next
     * access builds them anew.
     */
    static void restart() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        for (String name : new String[]{"com.drarelin.business.main.muyu2.MuYuManager",
                "com.drarelin.business.main.muyu2.SrtManager", "com.drarelin.business.setting.bgm.BgmPlayer",
                "com.drarelin.business.utils.SoundPlayer", "com.drarelin.common.notify.FontManager"}) {
            set(Class.forName(name), "instance", null);
        }
        set(Class.forName("com.drarelin.business.common.prefs.global.GlobalPrefs"), "prefs", null);
    }

    static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        // The null target limits this to static fields.
        f.set(null, value);
    }

    static Object get(Object o, String field) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Polls for up to 5000 ms, running the main looper every 20 ms so results posted from worker
     * threads are delivered. A timeout does not fail here; the caller's assertion reports it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last pass runs tasks posted after the final check.
        ShadowLooper.idleMainLooper();
    }

    private MuyuTestSupport() {
    }
}
