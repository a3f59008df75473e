/*
 * Drives UpdateManager against a local BackendServer that answers the version check. A newer
 * version is offered in a dialog, an equal version is not, and confirming the dialog downloads the
 * APK and starts an install intent. setUp points UrlConfig.typeUpVersionUrl at the server, grants
 * privacy consent and clears FileProvider's static root cache; tearDown stops the server and
 * withdraws consent. The static helpers setVersionCode and waitFor are also used by other tests.
 * One changes the version code Robolectric reports, the other spins the main looper until a
 * condition holds.
 */
package com.drarelin.business.update.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.dzaoxian.muyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Path of the version check; the server's stored requests are also counted under this key.
     */
    private static final String CHECK = "/polling/upversion";

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("target/backend-store"));
        server.start();
        UrlConfig.typeUpVersionUrl = server.url(CHECK);
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the roots of the first test's files dir; each Robolectric test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // GlobalPrefs keeps its preferences in a static: a later test's app must not start with this consent
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", false);
    }

    @Test
    public void newerVersionIsOfferedOnceTheUserHasConsented() {
        setVersionCode(1);
        // Counted before the call because stored requests pile up across tests; the final
        // assertion expects exactly one more.
        int asked = server.stored(CHECK).size();
        // Consent is withdrawn for the first check, so the single extra request counted at the end
        // can only be the one made after consent is given back and the event is dispatched.
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", false);
        UpdateManager.getInstance().checkForUpdate(activity);
        UpdateManager.getInstance().registerObserver();

        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);
        AppEvent foreground = new AppEvent();
        // Code 4 with payload true is the event whose dispatch, once consent is back, leads here
        // to the dialog.
        foreground.setCode(4);
        foreground.setPayload(true);
        AppEventNotifier.getInstance().dispatchEvent(foreground);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Unregistered so the observer does not stay on the shared notifier and react to later
        // tests' events.
        UpdateManager.getInstance().unregisterObserver();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title names version 1.0.3, taken from the server's answer.
        assertEquals("发现新版本V1.0.3，是否立即更新？",
                ((TextView) dialog.findViewById(R.id.confirm_title)).getText().toString());
        assertEquals(asked + 1, server.stored(CHECK).size());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        setVersionCode(2);
        int asked = server.stored(CHECK).size();
        UpdateManager.getInstance().checkForUpdate(activity);
        // After the request has reached the server, the loop gives the answer about a second (50
        // rounds of 20 ms) of looper runs to show a dialog, then asserts none appeared.
        waitFor(() -> server.stored(CHECK).size() > asked);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmDownloadsAndInstallsTheApk() {
        setVersionCode(1);
        UpdateManager.getInstance().checkForUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Clicking confirm starts the download; the install intent appears only after that, hence
        // the second wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name carries the offered version 1.0.3; a non-zero length shows bytes were
        // written.
        File apk = new File(activity.getExternalFilesDir("update"), "muyu_1.0.3.apk");
        assertTrue(apk.length() > 0);
    }

    /**
     * Changes the version code in the package info held by Robolectric's package manager, so code
     * that reads the installed version sees this value.
     */
    public static void setVersionCode(int code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(code);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so posted callbacks run;
     * if the condition already holds it returns without idling.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers, including lambdas, need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
