/*
 * Robolectric tests drive XMCommonManager through preInit and init against a local BackendServer,
 * then check the parameter maps, callbacks and stored requests that result. Each test begins in
 * setUp, which resets the static state of the SDK's singleton classes, writes a fixed ANDROID_ID
 * and starts a server with its own store directory; tearDown stops that server. Most tests call
 * preInitAgainstServer, which stores the server's url.json as the SDK's link config, then call
 * init. They then poll with waitFor until the asynchronous work lands, and read back the requests
 * the server received through server.stored(path).
 */
package com.xm.xmcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.device.collector.cell.CellInfoCollector;
import com.device.collector.gyroscope.GyroscopeTracker;
import com.device.collector.sensor.SensorInfo;
import com.device.collector.sim.SimInfo;
import com.ishumei.smantifraud.SmAntiFraud;
import com.security.device.DeviceInfo;
import com.security.device.ids.BatteryInfo;
import com.security.device.settings.SettingsInfo;
import com.xm.thirdsdk.amdid.XMOaidFlavor;
import com.xm.thirdsdk.arisk.XMRiskFlavor;
import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.thirdsdk.ashum.XMShuMeiFlavor;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.location.XMLocationManager;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.moke.IXMMokeCallBack;
import com.xm.xmcommon.business.referrer.AppMarketReferrerManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.manager.XMServiceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class XMCommonManagerTest {

    /**
     * Written into secure settings by setUp; the expected deviceid param and the expected OAID are
     * both derived from this value.
     */
    private static final String ANDROID_ID = "5f3a9c2e71d04b8a";

    private Application app;
    private BackendServer server;
    /**
     * Collects text from listeners and callbacks in arrival order; tests assert on its contents or
     * poll it with waitFor. JUnit creates a fresh instance, and so an empty list, for each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the SDK keeps its state in singletons: a fresh process for each test
        for (Class<?> c : new Class<?>[]{XMGlobal.class, XMActivityLifecycleMonitor.class, XMServiceManager.class,
                AppHostLinkManager.class, AppSrcqidManager.class, XMLocationManager.class, AppMarketReferrerManager.class,
                XMOaidFlavor.class, XMShuMeiFlavor.class, XMRiskFlavor.class, DeviceInfo.class, BatteryInfo.class,
                SettingsInfo.class, CellInfoCollector.class, GyroscopeTracker.class, SensorInfo.class, SimInfo.class,
                SmAntiFraud.class, XMShareInstallUtil.class}) {
            // Only static fields are touched. Non-final ones are reset by type, and final ones
            // that hold a collection are emptied in place, because a static final field cannot be
            // reassigned through reflection.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!Modifier.isFinal(f.getModifiers())) {
                        Class<?> t = f.getType();
                        // Null is written for every type other than boolean, int and long, so the
                        // listed classes must have no static primitive fields of other types,
                        // since Field.set rejects null for those.
                        f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
                    } else if (f.get(null) instanceof Collection) {
                        ((Collection<?>) f.get(null)).clear();
                    }
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // Runs before any test calls preInit;
        // deviceWithoutIdReportsTheOaidErrorToTheConfigListener overwrites it with null before its
        // own preInit.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The nanoTime suffix gives each test its own store directory, so stored(path) sees only
        // requests from the current test.
        server = new BackendServer(new File("target/backend-store/xmcommon-" + System.nanoTime()));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * apptypeid 100001 and appqid qid0001 match the url.json path and the asserted params. Both
     * listeners append to events, the attribution one as "listener <srcQid> <srcPlat>". The
     * builder is returned unbuilt so callers build it themselves.
     */
    private XMCommonConfig.Builder config() {
        ShuMeiParamConfig shuMei = new ShuMeiParamConfig();
        shuMei.setOrganization("muyu-org");
        shuMei.setAppid(app.getPackageName());
        return new XMCommonConfig.Builder().setAppTypeId("100001").setAppQid("qid0001").setSmallVer("1.0.2")
                .setShuMeiParamConfig(shuMei)
                .setAttributionInfoListener((srcQid, srcPlat) -> events.add("listener " + srcQid + " " + srcPlat))
                .setOaidInitListener(msg -> events.add("oaid error " + msg));
    }

    /** preInit, then the setting: the link config kept by the SDK is the stand-in's url.json. */
    private void preInitAgainstServer(XMCommonConfig config) throws Exception {
        // preInit comes first; the link config is written afterwards, fetched over HTTP from the
        // server and stored under host_link_list_config before any init.
        XMCommonManager.getInstance().preInit(app, config);
        try (InputStream in = new URL(server.url("/report/100001/url.json")).openStream()) {
            XMCommonSpManager.getInstance().putString("host_link_list_config", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds. Each round idles the Robolectric main looper so
     * callbacks posted to the main thread run, and the assertion fails the test once the deadline
     * passes with the condition still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void paramMapsAreEmptyBeforeInitAndHoldConfigAndDeviceValuesAfter() throws Exception {
        try {
            // An empty apptypeid must be rejected with IllegalArgumentException; returning
            // normally fails the test.
            XMCommonManager.getInstance().preInit(app, new XMCommonConfig.Builder().setAppTypeId("").build());
            fail("empty apptypeid accepted");
        } catch (IllegalArgumentException expected) {
        }
        preInitAgainstServer(config().build());
        // After preInit alone all three maps are empty; only init fills them.
        assertTrue(XMParam.getAppCommonParamMap().isEmpty());
        assertTrue(XMParam.getSecondAppCommonParamMap().isEmpty());
        assertTrue(XMParam.getRiskControlAppCommonMap().isEmpty());

        XMCommonManager.getInstance().init();
        Map<String, String> common = XMParam.getAppCommonParamMap();
        // The test expects exactly 33 entries, so adding or removing a common parameter changes
        // this count.
        assertEquals(33, common.size());
        assertEquals("100001", common.get("apptypeid"));
        assertEquals("qid0001", common.get("appqid"));
        assertEquals(ANDROID_ID, common.get("deviceid"));
        assertEquals("Android", common.get("os"));
        // appversint is the small version with its dots removed: 1.0.2 gives 102.
        assertEquals("102", common.get("appversint"));
        assertTrue(common.get("timezone").startsWith("GMT"));
        assertEquals("", new JSONObject(common.get("userinfo")).getString("lastinstall"));
        assertFalse(XMParam.getCommonParamMapAfterRemoveKeys().containsKey("muid"));
        // The risk-control install time is expected as today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), XMParam.getInstallTimeForRiskControl());
        assertEquals("{\"v\":\"2.0.5_c\",\"m\":2,\"s\":1,\"f\":1}", XMParam.getSdkVersion());
    }

    @Test
    public void urlJsonIsFetchedOnForegroundKeptAndOverridesTheDefault() throws Exception {
        // Plain preInit with no stored link config, so the location URL still starts with the
        // built-in default host.
        XMCommonManager.getInstance().preInit(app, config().build());
        assertTrue(XMApiConstant.getLocationUrl().startsWith("https://geoapi-external.sdk-host.example/"));
        // the device resolves the SDK's link host to the stand-in
        Field field = XMHttpRequestManager.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient original = (OkHttpClient) field.get(null);
        // Rebuilds the shared client with an interceptor that keeps each request's path and query
        // but rewrites scheme, host and port. A request to any host for /report/100001/url.json
        // therefore reaches the local server under that same path.
        field.set(null, original.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.port()).build())
                .build())).build());
        try {
            XMCommonManager.getInstance().init();
            // Setting up an activity puts the app in the foreground after init; waitFor then polls
            // until the fetched link config is stored.
            Robolectric.buildActivity(Activity.class).setup();
            waitFor(() -> !XMCommonSpManager.getInstance().getString("host_link_list_config", "").isEmpty());
        } finally {
            // Restored in finally so the rewritten client does not outlive this test, even when
            // waitFor times out.
            field.set(null, original);
        }
        // The fetch arrived as a GET. Afterwards the location and install URLs resolve to server
        // paths, replacing the default host.
        assertEquals("GET", server.stored("/report/100001/url.json").get(0).getString("method"));
        assertEquals(server.url("/geo-api/city-info/location/v2"), XMApiConstant.getLocationUrl());
        assertEquals(server.url("/apppubliclogs/install"), AppHostLinkManager.getInstance().getInstallUrl());
    }

    @Test
    public void attributionIsFetchedKeptAndReportedThenTheAppSetsItOnce() throws Exception {
        preInitAgainstServer(config().build());
        // Registered before init so it is in place when the app later calls setAttributionInfo.
        XMServiceManager.getInstance().addAttributionInfoCallback(new IAttributionInfoCallback() {
            @Override
            public void onSuccess(String srcQid, String srcPlat) {
                events.add("callback " + srcQid + " " + srcPlat);
            }

            @Override
            public void onFail() {
            }
        });
        XMCommonManager.getInstance().init();
        // The config's attribution listener fires with the queried qid0001 and natural. The result
        // is then readable from XMParam and cached under key_src_qid_cache.
        waitFor(() -> events.contains("listener qid0001 natural"));
        assertEquals("qid0001", XMParam.getSrcqid());
        assertEquals("natural", XMParam.getSrcplat());
        assertTrue(XMCommonSpManager.getInstance().getString("key_src_qid_cache", "").contains("qid0001"));

        // Arguments go platform first, then qid. Only the first call takes effect: srcqid stays
        // qid777 and srcplat stays huawei, and no callback is produced for qid888.
        XMCommonManager.getInstance().setAttributionInfo("huawei", "qid777");
        XMCommonManager.getInstance().setAttributionInfo("oppo", "qid888");
        assertEquals("qid777", XMParam.getSrcqid());
        assertEquals("huawei", XMParam.getSrcplat());
        assertTrue(events.contains("callback qid777 huawei"));
        assertFalse(events.contains("callback qid888 oppo"));
    }

    @Test
    public void attributionIsFetchedAtMostThreeTimesADay() throws Exception {
        preInitAgainstServer(config().build());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Seeds today's fetch count at 3, keyed by the yyyy-MM-dd date, so init should skip the
        // attribution query.
        XMCommonSpManager.getInstance().putString("key_src_qid_fetch_times_info", "{\"" + today + "\":3}");
        XMCommonManager.getInstance().init();
        // Waits for a non-empty OAID before checking that no getUserData request was stored.
        waitFor(() -> XMParam.getOAID().length() > 0);
        assertTrue(server.stored("/querydata/query/getUserData").isEmpty());
    }

    @Test
    public void geoLookupFillsProvinceAndCityFromTheSystemLocation() throws Exception {
        // The fine location permission plus a simulated GPS reading give the SDK a system location
        // at latitude 22.54, longitude 114.06.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        preInitAgainstServer(config().build());
        XMCommonManager.getInstance().init();
        // Waits until a city is set. Province, city and district must match the geo reply, lat
        // echoes the simulated latitude, and the request must carry lng and the SDK version string
        // as xmlog.
        waitFor(() -> XMParam.getCity() != null);
        assertEquals("广东", XMParam.getProvince());
        assertEquals("深圳", XMParam.getCity());
        assertEquals("福田区", XMParam.getDistrict());
        assertEquals("22.54", XMParam.getLat());
        JSONObject sent = server.stored("/geo-api/city-info/location/v2").get(0).getJSONObject("params");
        assertEquals("114.06", sent.getString("lng"));
        assertEquals(XMParam.getSdkVersion(), sent.getString("xmlog"));
    }

    @Test
    public void oaidFromTheDeviceReachesTheCallbackAndTheParams() throws Exception {
        preInitAgainstServer(config().build());
        XMServiceManager.getInstance().addOaidCallback(() -> events.add("oaid"));
        XMCommonManager.getInstance().init();
        waitFor(() -> events.contains("oaid"));
        // The expected OAID is a name-based UUID of "oaid:" plus the ANDROID_ID, so it changes
        // whenever ANDROID_ID does; the params map must carry the same value.
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + ANDROID_ID).getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(oaid, XMParam.getOAID());
        assertEquals(oaid, XMParam.getAppCommonParamMap().get("oaid"));
        // The AAID must be as long as a UUID's text form: 32 digits plus 4 hyphens, 36 characters.
        assertEquals(32 + 4, XMParam.getAAID().length());
        assertEquals(app.getPackageName(), server.stored("/cloud_activity/oaidsdk/obtain").get(0).getJSONObject("params").getString("packageName"));
    }

    @Test
    public void deviceWithoutIdReportsTheOaidErrorToTheConfigListener() throws Exception {
        // With ANDROID_ID null, the config's OAID listener must receive "oaid return empty" and
        // the OAID must stay empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        preInitAgainstServer(config().build());
        XMCommonManager.getInstance().init();
        waitFor(() -> events.contains("oaid error oaid return empty"));
        assertEquals("", XMParam.getOAID());
    }

    @Test
    public void riskParamsHoldCollectedDeviceData() throws Exception {
        // A sticky broadcast is one the SDK can read at any later point. Level 40 of scale 50 is
        // 80 percent, reported as ele "80". EXTRA_TEMPERATURE is in tenths of a degree, so 312
        // becomes "31.2".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        preInitAgainstServer(config().build());
        XMServiceManager.getInstance().addSmDeviceIdCallback(() -> events.add("smid"));
        XMCommonManager.getInstance().init();
        // Waits until the battery percentage shows up in the risk flavor's app info, then reads
        // the same data as JSON through XMParam.
        waitFor(() -> "80".equals(XMRiskFlavor.getInstance().getAppInfo().optString("ele")));
        JSONObject appInfo = new JSONObject(XMParam.getAppInfo());
        assertEquals("31.2", appInfo.getString("temperature"));
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), appInfo.getString("state"));
        assertEquals("system", appInfo.getString("locationType"));
        // The cpu field must end with "|" and the processor count. smdeviceid must have 32
        // characters and the smid callback must have fired. device_restart must be a yyyy-MM-dd
        // date.
        assertTrue(appInfo.getString("cpu").endsWith("|" + Runtime.getRuntime().availableProcessors()));
        Map<String, String> risk = XMParam.getRiskControlAppCommonMap();
        assertEquals(32, risk.get("smdeviceid").length());
        assertTrue(events.contains("smid"));
        assertTrue(risk.get("device_restart").matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void rootStateIsWhatTheHostShows() throws Exception {
        // the test host stands for the device: su on its PATH (as on Debian) is a rooted device
        String expected = new ProcessBuilder("which", "su").start().waitFor() == 0 ? "1" : "0";
        preInitAgainstServer(config().build());
        XMCommonManager.getInstance().init();
        // isyueyu must settle to 1 when su is found on the host and to 0 otherwise.
        waitFor(() -> expected.equals(XMParam.getAppCommonParamMap().get("isyueyu")));
    }

    @Test
    public void aResponseCutOffMidBodyReachesTheFailureCallback() throws Exception {
        // Port 0 lets the OS pick a free port; try-with-resources closes the listening socket at
        // the end of the test.
        try (ServerSocket socket = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers. If the
                    // client closes first, readLine returns null and the resulting
                    // NullPointerException is swallowed below.
                    while (!in.readLine().isEmpty()) {
                    }
                    // Announces 100 body bytes but sends only 8, then closes the socket, so the
                    // body ends early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            // The cut-off body must be reported only as a failure: events must end up holding
            // exactly one "failure".
            XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl("http://127.0.0.1:" + socket.getLocalPort() + "/").get().build(),
                    new XMRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            events.add("success " + result);
                        }

                        @Override
                        public void onFailure(String error) {
                            events.add("failure");
                        }
                    });
            waitFor(() -> !events.isEmpty());
            assertEquals("[failure]", events.toString());
        }
    }

    @Test
    public void shareInstallDataIsKeptAndUploadedOnceAndScreenChangesReachTheMokeCallback() throws Exception {
        preInitAgainstServer(config().build());
        XMCommonManager.getInstance().init();
        List<String> seen = new ArrayList<>();
        // The proxy stands in for the real upload: it records the batch id and qid, then reports
        // success at once.
        XMShareInstallUtil.setShareInstallUploadProxy((batchId, qid, callback) -> {
            seen.add("upload " + batchId + " " + qid);
            callback.onSuccess();
        });
        XMCommonManager.getInstance().handleShareInstallData(app,
                "{\"qqid\":\"share01\",\"invite_code\":\"INV9\",\"from\":\"u12\",\"installbatchid\":\"b77\"}");
        // A re-report after the successful upload adds nothing, so seen holds exactly one upload.
        XMShareInstallUtil.reReportLogIfNeed();
        assertEquals("[upload b77 share01]", seen.toString());
        // The share qid becomes the app qid, while the clean app qid stays the configured qid0001.
        // The invite code is kept until clearInviteInfoAfterLogin empties it.
        assertEquals("share01", XMParam.getAppQid());
        assertEquals("qid0001", XMParam.getCleanAppQid());
        assertEquals("INV9", XMParam.getShareInstallInviteCode());
        XMCommonManager.getInstance().clearInviteInfoAfterLogin();
        assertEquals("", XMParam.getShareInstallInviteCode());

        XMServiceManager.getInstance().setXmMokeCallBack(new IXMMokeCallBack() {
            @Override
            public void onScreenOn() {
                seen.add("on");
            }

            @Override
            public void onScreenOff() {
                seen.add("off");
            }
        });
        // Broadcasts are delivered on the main looper, so idling it runs the moke callback in send
        // order: off, then on.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals("[upload b77 share01, off, on]", seen.toString());
    }
}
