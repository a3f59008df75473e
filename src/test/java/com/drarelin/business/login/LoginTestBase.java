/*
 * Shared setup for the login tests: each test gets the Robolectric application, nulled singletons,
 * and a BackendServer whose visitor and other-login URLs are written into ApiUrls. waitFor and
 * idle let the main looper run while background work finishes.
 */
package com.drarelin.business.login;

import static org.junit.Assert.fail;

import android.app.Application;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.account.storage.AccountStorage;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.login.manager.LoginManager;
import com.drarelin.business.login.manager.WeChatLoginManager;
import com.drarelin.business.utils.share.WeChatManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The login tests' backend stand-in, app pointed at it, and singletons cleared of an earlier test's app. */
public abstract class LoginTestBase {

    protected BackendServer server;
    protected Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared before the server starts so that nothing from an earlier test's application is
        // reused.
        reset(GlobalPrefs.class, "prefs");
        reset(AccountStorage.class, "preferences");
        reset(AccountManager.class, "instance");
        reset(GuestLoginHelper.class, "visitorLogin");
        reset(LoginManager.class, "instance");
        reset(WeChatLoginManager.class, "instance");
        reset(WeChatManager.class, "instance");
        // The store directory is the same for each test; the tests count stored requests against a
        // count read at their start.
        server = new BackendServer(new File("target/backend-store"));
        server.start();
        ApiUrls.visitorLoginUrl = server.url("/login/visitor");
        ApiUrls.loginWithOtherAccountUrl = server.url("/login/other");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10 s of real time, running the main looper between checks, and fails with
     * "timed out" after that.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(20);
        }
    }

    protected static void idle(long millis) {
        // Idles before and after the sleep so that callbacks posted from other threads during it
        // still run on the main looper.
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            // A missing or non-static field thus fails setUp, with the reflection error as the
            // cause.
            throw new IllegalStateException(e);
        }
    }
}
