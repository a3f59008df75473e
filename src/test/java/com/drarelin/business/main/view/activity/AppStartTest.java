/*
 * Starts the app as a launcher would, against its own BackendServer, and checks five things. The
 * first start shows the privacy agreement, and agreeing starts the SDKs and reports the open. Kept
 * consent skips the dialog. A destroyed main screen ignores a later 108th knock. Verify-code mode
 * shows three pages, and a back press only warns. setUp points the app at the server and marks the
 * SDKs uninitialised; tearDown clears the consent and undoes the pointing.
 */
package com.drarelin.business.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.view.agreement.AgreementDialog;
import com.drarelin.business.main.view.pager.MuyuTab;
import com.drarelin.common.provider.GlobalProvider;
import com.dzaoxian.muyu.AppLauncher;
import com.dzaoxian.muyu.R;
import com.xm.xmcommon.base.XMGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendServer server;
    private Runnable unpoint;

    @Before
    public void setUp() throws Exception {
        // A directory unique to this run, taken from nanoTime, so no earlier test's records are in
        // it.
        server = new BackendServer(new File("target/backend-store/start-" + System.nanoTime()));
        server.start();
        // Keeps the returned Runnable, which tearDown runs to undo the pointing.
        unpoint = AppLauncher.pointAppAt(server);
        // a fresh process: the SDKs not yet initialised by an earlier test
        Field sdkInit = XMGlobal.class.getDeclaredField("isSdkInit");
        sdkInit.setAccessible(true);
        sdkInit.set(null, false);
    }

    @After
    public void tearDown() throws Exception {
        // the consent is kept in GlobalPrefs' cached preferences, which outlive the test
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", false);
        unpoint.run();
        server.stop();
    }

    /** As a launcher: the manifest's MAIN/LAUNCHER activity, then the main looper past the dialog's delay. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest names for launching, so the test follows the manifest
        // rather than a fixed class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingStartsTheSdksOverTheFishPage() throws Exception {
        Activity activity = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        ViewPager pager = activity.findViewById(R.id.kd);
        // The page shown behind the dialog must already be the MuyuTab.
        assertTrue(pager.getChildAt(pager.getCurrentItem()) instanceof MuyuTab);
        assertEquals(View.GONE, activity.findViewById(R.id.h9).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dj).getVisibility());
        // Until consent is given, no SDK is initialised.
        assertFalse(XMGlobal.isSdkInit());

        dialog.findViewById(R.id.dv).performClick();
        // 500 ms of emulated main-looper time lets the click's posted work run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertFalse(dialog.isShowing());
        assertTrue(DeviceParams.isPrivacyPolicyAgreed());
        // The consent is also exposed through GlobalProvider as the string "1".
        assertEquals("1", GlobalProvider.getString(activity, "key_agree_privacy_policy", ""));
        assertTrue(XMGlobal.isSdkInit());
        // the statistics SDK reports the app's open
        long end = System.currentTimeMillis() + 10_000;
        // The open report arrives asynchronously, so this polls for up to 10 s of real time,
        // advancing the looper 100 ms each round.
        while (server.stored("/apppubliclogs/open").isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(server.stored("/apppubliclogs/open").isEmpty());
    }

    @Test
    public void laterStartWithTheConsentKeptShowsNoAgreement() throws Exception {
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);

        Activity activity = launch();

        // getLatestDialog may be null when no dialog opened; instanceof is then false and the
        // check passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(activity.findViewById(R.id.kd).isShown());
    }

    @Test
    public void aClosedMainScreenNoLongerPlaysThe108thKnock() {
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen goes through pause, stop and destroy before the knock.
        screen.pause().stop().destroy();

        MuYuManager.getInstance().setTodayKnockCount(107);
        // A count of 107 plus this knock makes the 108th; view g0 of the destroyed screen must
        // stay GONE.
        MuYuManager.getInstance().onKnock();
        assertEquals(View.GONE, screen.get().findViewById(R.id.g0).getVisibility());
    }

    @Test
    public void verifyCodeModeShowsTheThreeTabsAndTheFirstBackPressOnlyWarns() throws Exception {
        GlobalPrefs.putBoolean("key_agree_app_privacy_policy", true);
        Activity activity = launch();
        ViewPager pager = activity.findViewById(R.id.kd);
        // Before the flag is set, only one page exists.
        assertEquals(1, pager.getAdapter().getCount());

        GlobalPrefs.putBoolean("polling_verify_code_onoff", true);
        AppEventNotifier.getInstance().postEvent(7);
        // Event 7 is posted twice with the flag on, and the handling runs on the next idle.
        AppEventNotifier.getInstance().postEvent(7);
        ShadowLooper.idleMainLooper();
        // GlobalPrefs values outlive the test, so the flag is switched off once the events are
        // handled.
        GlobalPrefs.putBoolean("polling_verify_code_onoff", false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.h9).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dj).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // The first back key-up shows the string b0 as a toast and leaves the activity open.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.msg);
        assertEquals(activity.getString(R.string.b0), toast.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
