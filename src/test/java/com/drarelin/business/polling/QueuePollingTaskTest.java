/*
 * Runs QueuePollingTask against a local BackendServer and checks what its polled config switches
 * on: the verify-code switch, the H5 bridge's allowed hosts, the scripture switch and the extra
 * background tracks. setUp points UrlConfig.pollingUrl at the server, clears the task's static
 * singleton by reflection and turns both switch preferences off. Each test therefore starts with a
 * new task and with the switches off. Each test sets the version code first, because the request
 * carries it as appverint. It then drives the task and calls waitFor until an outcome can be seen.
 */
package com.drarelin.business.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarelin.business.update.core.UpdateManagerTest.setVersionCode;
import static com.drarelin.business.update.core.UpdateManagerTest.waitFor;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.nativeh5.action.BridgeRequestHandler;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.setting.MuYuSoundBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QueuePollingTaskTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("target/backend-store"));
        server.start();
        // Set before any test starts the task, so its config request goes to the local server.
        UrlConfig.pollingUrl = server.url("/polling/config");
        // a fresh task: an earlier test's start (consent kept in GlobalPrefs' static preferences) must not count
        Field instance = QueuePollingTask.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both switches start off, so a true seen later can only come from this test's poll; the
        // second test waits on the scripture key for exactly that reason.
        GlobalPrefs.putBoolean("polling_verify_code_onoff", false);
        GlobalPrefs.putBoolean("polling_scripture_onoff", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configForAVersionUnderReviewTurnsTheVerifySwitchOnAndPostsEvent7() throws Exception {
        // The last stored request's appverint is asserted to be "2", matching the code set here.
        setVersionCode(2);
        List<Integer> events = new ArrayList<>();
        // Collects every AppEvent code posted while the task runs; the observer is removed after
        // the wait so the shared notifier stops feeding this list.
        Observer observer = (o, arg) -> events.add(((AppEvent) arg).getCode());
        AppEventNotifier.getInstance().addObserver(observer);

        QueuePollingTask.getInstance().start();
        // Runs the main looper until event 7 is posted, failing with "timed out" after ten
        // seconds.
        waitFor(() -> events.contains(7));
        AppEventNotifier.getInstance().deleteObserver(observer);

        assertTrue(VerifyCodeSwitch.isVerifyCodeEnabled());
        assertEquals("1", QueuePollingTask.cachedConfig.getString("verify_code"));
        assertTrue(BridgeRequestHandler.isHostAllowed("https://act.muyu-h5.example/page"));
        // Only the latest request is checked, because the store under target/backend-store can
        // still hold requests from earlier tests.
        List<JSONObject> asked = server.stored("/polling/config");
        assertEquals("2", asked.get(asked.size() - 1).getJSONObject("params").getString("appverint"));
    }

    @Test
    public void scriptureSwitchAddsTheCloudTracks() {
        setVersionCode(1);
        List<MuYuSoundBean> tracks = MuYuManager.getInstance().getBgmSoundList();
        int before = tracks.size();
        // findFirst().get() needs a selected track before the poll; that same object must still be
        // in the list and still selected after the cloud tracks are added.
        MuYuSoundBean kept = tracks.stream().filter(MuYuSoundBean::isSelect).findFirst().get();

        // run() is called directly instead of start(); the test still waits for the scripture
        // preference to turn true before reading the list.
        QueuePollingTask.getInstance().run();
        waitFor(() -> GlobalPrefs.getBoolean("polling_scripture_onoff", false));

        // With version 1 the verify switch stays off, unlike version 2 in the first test.
        assertFalse(VerifyCodeSwitch.isVerifyCodeEnabled());
        tracks = MuYuManager.getInstance().getBgmSoundList();
        assertTrue(tracks.size() > before);
        assertTrue(tracks.contains(kept) && kept.isSelect());
    }
}
