/*
 * Robolectric tests for XMLogManager check which log requests reach a local BackendServer and what
 * their params contain. setUp resets the static state of the common and log SDK classes, sets
 * isColdStart back to true, fixes ANDROID_ID and starts a fresh server. It also swaps
 * XMHttpRequestManager's client for one whose interceptor sends every request to that server;
 * tearDown restores the original client and stops the server. startSdks reproduces app startup in
 * a fixed order: preInit, an optional foreground activity, the server's url.json stored as link
 * config with an optional batch size, then common init and log init. sent filters stored requests
 * by a param value, and until lets waitFor run checks that throw.
 */
package com.xm.xmlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.drarelin.business.statistic.report.ActivityLog;
import com.ishumei.smantifraud.SmAntiFraud;
import com.xm.thirdsdk.amdid.XMOaidFlavor;
import com.xm.thirdsdk.arisk.XMRiskFlavor;
import com.xm.thirdsdk.ashum.XMShuMeiFlavor;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmlog.bean.XMCustomInstallParamBean;
import com.xm.xmlog.bean.XMEventBean;
import com.xm.xmlog.db.AppActivityLogDao;
import com.xm.xmlog.db.AppEventLogDao;
import com.xm.xmlog.db.AppLogDbHelper;
import com.xm.xmlog.db.AppOnlineLogDao;
import com.xm.xmlog.db.PageOnlineLogDao;
import com.xm.xmlog.logger.ActivityLogger;
import com.xm.xmlog.logger.AppOnlineLogger;
import com.xm.xmlog.logger.EventLogger;
import com.xm.xmlog.logger.OpenLogger;
import com.xm.xmlog.logger.PageOnlineLogger;
import com.xm.xmlog.manager.LogSpManager;
import com.xm.xmlog.util.XMAppLogHandlerUtil;
import com.xm.xmlog.util.XMAppLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class XMLogManagerTest {

    private Application app;
    private BackendServer server;
    /**
     * The reflected client field and the original client it held, kept so tearDown can put that
     * client back.
     */
    private Field clientField;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        // the SDKs keep their state in singletons and statics: a fresh process for each test
        for (Class<?> c : new Class<?>[]{XMGlobal.class, XMActivityLifecycleMonitor.class, XMServiceManager.class,
                AppHostLinkManager.class, AppSrcqidManager.class, XMOaidFlavor.class, XMShuMeiFlavor.class,
                XMRiskFlavor.class, SmAntiFraud.class, XMShareInstallUtil.class, XMAppLogUtil.class,
                XMAppLogHandlerUtil.class, OpenLogger.class, ActivityLogger.class, AppOnlineLogger.class,
                EventLogger.class, PageOnlineLogger.class, AppLogDbHelper.class, AppActivityLogDao.class,
                AppEventLogDao.class, AppOnlineLogDao.class, PageOnlineLogDao.class}) {
            // Static fields are reset by type and final collections are emptied in place. The
            // loggers, DAOs and DB helper are included so no queued log state carries from one
            // test into the next.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!Modifier.isFinal(f.getModifiers())) {
                        Class<?> t = f.getType();
                        f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
                    } else if (f.get(null) instanceof Collection) {
                        ((Collection<?>) f.get(null)).clear();
                    }
                }
            }
        }
        // The loop has just cleared isColdStart to false and this sets it back to true; the tests
        // expect the first open log to carry openway 0.
        Field cold = OpenLogger.class.getDeclaredField("isColdStart");
        cold.setAccessible(true);
        cold.set(null, true);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b8a");
        server = new BackendServer(new File("target/backend-store/xmlog-" + System.nanoTime()));
        server.start();
        // the device resolves the SDK's link host (url.json) to the stand-in
        clientField = XMHttpRequestManager.class.getDeclaredField("client");
        clientField.setAccessible(true);
        client = (OkHttpClient) clientField.get(null);
        // Scheme, host and port are sent to the local server while path and query are kept, so a
        // request to any host lands on the server under its own path.
        clientField.set(null, client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.port()).build())
                .build())).build());
    }

    @After
    public void tearDown() throws Exception {
        clientField.set(null, client);
        server.stop();
    }

    /** As SdkInitializer (after consent, maybe with a page open): preInit, then (the link config kept as the stand-in's url.json) the common SDK, then this one. */
    private void startSdks(int appActNum, boolean inForeground) throws Exception {
        XMCommonManager.getInstance().preInit(app, new XMCommonConfig.Builder().setAppTypeId("100001")
                .setAppQid("qid0001").setSmallVer("1.0.2").build());
        // Setting up an activity before the link config and init means the log SDK starts with the
        // app already in the foreground.
        if (inForeground) {
            Robolectric.buildActivity(Activity.class).setup();
        }
        try (InputStream in = new URL(server.url("/report/100001/url.json")).openStream()) {
            JSONObject links = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // appact-num is added only for positive values; 0 leaves the server's config
            // unchanged. The batch test passes 4.
            if (appActNum > 0) {
                links.put("appact-num", appActNum);
            }
            XMCommonSpManager.getInstance().putString("host_link_list_config", links.toString());
        }
        XMCommonManager.getInstance().init();
        // The log SDK is initialised only after the common one.
        XMLogManager.getInstance().init();
    }

    /**
     * Returns the params of each request stored under path whose key equals value. optString reads
     * a missing key as "", so such a request matches only an empty value.
     */
    private List<JSONObject> sent(String path, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject request : server.stored(path)) {
            JSONObject params = request.getJSONObject("params");
            if (value.equals(params.optString(key))) {
                out.add(params);
            }
        }
        return out;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Adapts a Check to a BooleanSupplier for waitFor, rethrowing any exception as an
     * IllegalStateException so the test fails with its cause.
     */
    private static BooleanSupplier until(Check check) {
        return () -> {
            try {
                return check.ok();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Test
    public void installLogIsSentOnceThenTheOaidReReportsInstallAndOpen() throws Exception {
        startSdks(0, true);
        // The wait needs both the open log with isreturn 2 and a cleared re-report flag; an unset
        // flag reads as true and keeps the wait going. The first install (isreturn 0) has no OAID,
        // the re-report (isreturn 2) carries it, and the open log has openway 0.
        waitFor(until(() -> !sent("/apppubliclogs/open", "isreturn", "2").isEmpty()
                && !LogSpManager.getInstance().getBoolean("key_install_log_need_again_report_oaid", true)));
        JSONObject install = sent("/apppubliclogs/install", "isreturn", "0").get(0);
        assertEquals("0", install.getString("isupdate"));
        assertEquals("", install.optString("oaid"));
        assertEquals(XMParam.getOAID(), sent("/apppubliclogs/install", "isreturn", "2").get(0).getString("oaid"));
        JSONObject open = sent("/apppubliclogs/open", "isreturn", "0").get(0);
        assertEquals("0", open.getString("openway"));
        assertEquals("null", open.getString("wakeway"));
        assertEquals("1.0.2", LogSpManager.getInstance().getString("key_app_ver", ""));

        // the next start of the same version sends no install log
        XMLogManager.getInstance().init();
        // A fixed pause is used instead of waitFor, because the check is that no second install
        // log arrives for an unchanged version.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent("/apppubliclogs/install", "isreturn", "0").size());
    }

    @Test
    public void userActionsQueueUntilTheBatchSizeThenArriveMergedAndTheRowsAreDeleted() throws Exception {
        startSdks(4, false);
        AppActivityLogDao dao = AppActivityLogDao.getInstance(app);
        ActivityLog.reportEntryClick("1010005");
        ActivityLog.reportEntryClick("");
        ActivityLog.reportEntryClick("1010005");
        ActivityLog.reportPageShow("1010002");
        // Four reports, one with an empty id, must leave 3 rows in the table and, after the pause,
        // no upload.
        waitFor(until(() -> dao.queryLogNumber() == 3));
        Thread.sleep(200);
        assertTrue(server.stored("/apppubliclogs_act/activity2").isEmpty());

        ActivityLog.reportEntryShowWithMaterial("1010016", "2");
        // The next report triggers the upload and the table empties. For each content line, tab
        // field 1 is the id, 2 the type, 6 the material and 7 the action, and field 14 has one
        // |-separated piece per report. So the two clicks on 1010005 arrive as one line with 2
        // pieces, and the param's second tab field is the device id.
        waitFor(until(() -> server.stored("/apppubliclogs_act/activity2").size() == 1 && dao.queryLogNumber() == 0));
        JSONObject params = server.stored("/apppubliclogs_act/activity2").get(0).getJSONObject("params");
        assertEquals(XMParam.getDeviceId(), params.getString("param").split("\t", -1)[1]);
        JSONArray content = new JSONArray(params.getString("content"));
        assertEquals(3, content.length());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) {
            String[] f = content.getString(i).split("\t", -1);
            lines.add(f[1] + " " + f[2] + " " + f[6] + " " + f[7] + " " + f[14].split("\\|").length);
        }
        lines.sort(null);
        assertEquals("[1010002 page  show 1, 1010005 entry  click 2, 1010016 entry 2 show 1]", lines.toString());
    }

    @Test
    public void goingToTheBackgroundSendsTheOnlineTimeAndWhatWaitsAndComingBackIsABackgroundOpen() throws Exception {
        startSdks(0, false);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        ActivityLog.reportEntryClick("1010004");
        XMLogManager.getInstance().reportEventLog(new XMEventBean.Builder().setEvent1("login").setValue1("wx").build());
        // The 30 ms sleep guarantees an online time of at least 30 ms.
        Thread.sleep(30);
        activity.pause().stop();
        // Pausing and stopping the only activity must send the online-time batch, the queued
        // activity log and the event log, and empty the online log table.
        waitFor(until(() -> server.stored("/appbatchlogs/batchontime").size() == 1
                && server.stored("/apppubliclogs_act/activity2").size() == 1
                && server.stored("/apppubliclogs/sdkevent").size() == 1
                && AppOnlineLogDao.getInstance(app).queryLog().length() == 0));
        JSONObject online = new JSONArray(server.stored("/appbatchlogs/batchontime").get(0).getJSONObject("params")
                .getString("content")).getJSONObject(0);
        assertTrue(online.getLong("onlinetime") >= 30);
        // onlinetime equals endtime minus starttime, and openway is empty for this session.
        assertEquals(online.getLong("endtime") - online.getLong("starttime"), online.getLong("onlinetime"));
        assertEquals("", online.getString("openway"));
        JSONObject event = new JSONArray(server.stored("/apppubliclogs/sdkevent").get(0).getJSONObject("params")
                .getString("content")).getJSONObject(0);
        assertEquals("{\"event1\":\"login\",\"value1\":\"wx\"}", event.toString());

        // Starting the activity again is a return from the background: an open log with openway 5
        // arrives, while the one with openway 0 stays single.
        activity.start();
        waitFor(until(() -> !sent("/apppubliclogs/open", "openway", "5").isEmpty()));
        assertEquals(1, sent("/apppubliclogs/open", "openway", "0").size());
    }

    @Test
    public void customInstallLogIsAnUpdateOnlyAfterAnotherVersion() throws Exception {
        startSdks(0, false);
        XMCustomInstallParamBean bean = new XMCustomInstallParamBean();
        bean.setIsreturn("5");
        // A stored version equal to the current one gives isupdate 0. The stored 0.0.9 below
        // differs and gives 1, and since each call sends a new log, that one is at index 1.
        LogSpManager.getInstance().putString("key_app_ver", XMParam.getAppVer());
        XMLogManager.getInstance().reportCustomInstallLog(bean);
        waitFor(until(() -> sent("/apppubliclogs/install", "isreturn", "5").size() == 1));
        assertEquals("0", sent("/apppubliclogs/install", "isreturn", "5").get(0).getString("isupdate"));

        LogSpManager.getInstance().putString("key_app_ver", "0.0.9");
        XMLogManager.getInstance().reportCustomInstallLog(bean);
        waitFor(until(() -> sent("/apppubliclogs/install", "isreturn", "5").size() == 2));
        assertEquals("1", sent("/apppubliclogs/install", "isreturn", "5").get(1).getString("isupdate"));
    }

    @Test
    public void shareInstallDataIsUploadedThroughTheProxyAndSwitchesTheAppQid() throws Exception {
        startSdks(0, false);
        // With no upload proxy set, the share install upload goes to the server's shareinstall
        // path carrying installbatchid and the share qid. The app qid switches to share01, and
        // share_install_log_already_upload is set.
        XMCommonManager.getInstance().handleShareInstallData(app, "{\"qqid\":\"share01\",\"installbatchid\":\"b77\"}");
        waitFor(() -> "share01".equals(XMParam.getAppQid()));
        JSONObject params = server.stored("/apppubliclogs/shareinstall").get(0).getJSONObject("params");
        assertEquals("b77", params.getString("installbatchid"));
        assertEquals("share01", params.getString("shareinstallqid"));
        assertTrue(XMCommonSpManager.getInstance().getBoolean("share_install_log_already_upload", false));
    }
}
