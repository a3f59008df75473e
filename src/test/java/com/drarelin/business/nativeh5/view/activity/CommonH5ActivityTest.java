/*
 * Runs CommonH5Activity on Robolectric's ShadowWebView and checks the page shell and its
 * JavaScript bridge: loading and back navigation, the offline error view, synchronous bridge
 * calls, and asynchronous ones served by a local BackendServer. Pages open through
 * PageNavigator.openH5Url, so the activity receives the intent the app itself builds. Bridge calls
 * go straight to the object registered under CommonWebView.BRIDGE_NAME. Asynchronous answers are
 * found by polling the last script the web view evaluated for the callback name passed as
 * _dscbstub. Each test has its own server store directory, so its request lists start empty.
 */
package com.drarelin.business.nativeh5.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.common.prefs.base.PrefsKeys;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.nativeh5.view.widget.CommonWebView;
import com.drarelin.common.support.PageNavigator;
import com.dzaoxian.muyu.R;
import com.dzaoxian.muyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    private static final String PAGE = "https://h5.service-one.example/page.html";

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test a new store, which the exact counts such as size()
        // == 1 rely on.
        server = new BackendServer(new File("target/backend-store/h5-" + System.nanoTime()));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page as the app does, through PageNavigator. */
    private CommonH5Activity open(String url) {
        // openH5Url starts an activity on the application; the shadow hands back that intent, and
        // the activity is built from it.
        PageNavigator.openH5Url(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
    }

    private static ShadowWebView web(CommonH5Activity activity) {
        return shadowOf(activity.webView);
    }

    /** The page's JavaScript calling the app: window._dsbridge.call(method, args). */
    private static JSONObject call(CommonH5Activity activity, String method, String args) throws Exception {
        CommonWebView bridge = (CommonWebView) web(activity).getJavascriptInterface(CommonWebView.BRIDGE_NAME);
        // The bridge returns a JSON string; synchronous methods put their result there, and
        // asynchronous ones answer later through a script.
        return new JSONObject(bridge.call(method, args));
    }

    /** Waits until the page's callback cb was called, and returns the script that called it. */
    private static String answer(CommonH5Activity activity, String cb) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper on each pass so
        // posted script calls run. It fails if the callback never appears.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String js = web(activity).getLastEvaluatedJavascript();
            if (js != null && js.contains(cb + "(")) {
                return js;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer for " + cb);
    }

    @Test
    public void pageLoadsAndBackWalksTheHistory() {
        CommonH5Activity activity = open(PAGE);
        ShadowWebView web = web(activity);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The loading view stays visible until the chrome client reports 100 percent progress.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // With two history entries, the first back press steps the web view back and leaves one
        // entry. The second press, with nothing to go back to, finishes the activity.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "#next");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsTheErrorAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonH5Activity activity = open(PAGE);
        // With no active network nothing is loaded, and the error view is shown instead.
        assertNull(web(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.h5_loading_error).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Clicking the error view retries; with the network back, the page loads and the error
        // view is hidden.
        activity.findViewById(R.id.h5_loading_error).performClick();
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.h5_loading_error).getVisibility());
    }

    @Test
    public void syncCallsAnswerAndTheCacheIsKept() throws Exception {
        CommonH5Activity activity = open(PAGE);
        JSONObject info = call(activity, "getInfoSync", "{\"data\":{}}");
        assertEquals(0, info.getInt("code"));
        // Code 0 marks success, and isLogin is "0" because no login took place in this test.
        assertEquals("0", info.getJSONObject("data").getString("isLogin"));

        call(activity, "setCacheSync", "{\"data\":{\"params\":{\"key\":\"visits\",\"value\":\"3\"}}}");
        JSONObject cached = call(activity, "getCacheSync", "{\"data\":{\"params\":{\"key\":\"visits\"}}}");
        assertEquals("3", cached.getJSONObject("data").getString("result"));
        // The cached value is kept in the h5Module preferences, so it can be read directly as well
        // as through the bridge.
        assertEquals("3", app.getSharedPreferences(PrefsKeys.h5Module, 0).getString("visits", null));

        // An unknown method answers with code -1 instead of failing.
        assertEquals(-1, call(activity, "noSuchMethodSync", "{}").getInt("code"));
    }

    @Test
    public void nativeRequestIsAnsweredByTheServerOnAllowedHostsOnly() throws Exception {
        CommonH5Activity activity = open(PAGE);
        String url = server.url("/h5/api/sign");
        // The request's own params are a JSON string nested inside the arguments, and _dscbstub
        // names the page callback to answer.
        String args = "{\"data\":{\"params\":{\"url\":\"" + url + "\",\"params\":\"{\\\"day\\\":\\\"7\\\"}\"}},"
                + "\"_dscbstub\":\"cb1\"}";
        GlobalPrefs.putString("polling_protocol_validates_domain", "[\"\", \"7.0.0.1\"]");
        call(activity, "nativeRequestAsync", args);
        assertTrue(answer(activity, "cb1").contains("白名单"));

        GlobalPrefs.putString("polling_protocol_validates_domain", "[\"127.0.0.1\"]");
        call(activity, "nativeRequestAsync", args.replace("cb1", "cb2"));
        String js = answer(activity, "cb2");
        assertTrue(js, js.contains("\"day\":\"7\"") && js.contains("\"method\":\"POST\""));
        // Only the second request reached the server, because the rejected one was refused before
        // sending.
        assertEquals(1, server.stored("/h5/api/sign").size());
    }

    @Test
    public void errorLogReachesTheServer() throws Exception {
        // Redirected before the page opens, so the upload goes to the local server.
        UrlConfig.errorLogUrl = server.url("/h5/errorlog");
        CommonH5Activity activity = open(PAGE);
        call(activity, "uploadErrorLogAsync", "{\"data\":{\"params\":{\"socketype\":\"1\","
                + "\"errorInterfaceUrl\":\"https://a.example/x\",\"errormsg\":\"timeout\"}}}");
        // Polls up to 100 times at 50 ms until the upload is stored.
        for (int i = 0; i < 100 && server.stored("/h5/errorlog").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("timeout", server.stored("/h5/errorlog").get(0).getJSONObject("params").getString("errormsg"));
    }

    @Test
    public void downloadFinishesAndAsksToInstall() throws Exception {
        CommonH5Activity activity = open(PAGE);
        String pkg = "com.example.h5app";
        call(activity, "downloadAppAsync", "{\"data\":{\"params\":{\"url\":\"" + server.url("/h5/apk/app.apk")
                + "\",\"pkg\":\"" + pkg + "\"}}}");
        Intent install = null;
        // The download runs away from the test thread, so started activities are polled up to 200
        // times at 50 ms until the install intent appears.
        for (int i = 0; i < 200 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under the external files folder H5AppDownload/apk as the package name
        // plus .apk, with the same length as the APK the server serves.
        File apk = new File(app.getExternalFilesDir("H5AppDownload/apk"), pkg + ".apk");
        assertEquals(new File("stubs/server/h5app.apk").length(), apk.length());

        JSONObject status = call(activity, "appDownloadStatusSync",
                "{\"data\":{\"params\":{\"package_list_and\":[\"" + pkg + "\"]}}}");
        // Status 3 is what the bridge reports for the package once its file is on disk.
        assertEquals(3, status.getJSONObject("data").getJSONArray("data").getJSONObject(0).getInt("status"));

        // the valid APK now on disk installs without another download
        call(activity, "downloadAppAsync", "{\"data\":{\"params\":{\"url\":\"" + server.url("/h5/apk/app.apk")
                + "\",\"pkg\":\"" + pkg + "\"}}}");
        // The install intent is started at once with no polling, and the server still saw only one
        // download.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, server.stored("/h5/apk/app.apk").size());
    }

    @Test
    public void savedPictureIsOnDisk() throws Exception {
        // Write permission is granted before the page asks to save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonH5Activity activity = open(PAGE);
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
        // The first call sends the content with a data URI prefix and the second sends bare
        // base64; both are saved. The name is fileName plus h5.png, so "fish" becomes fishh5.png.
        call(activity, "savePictureAsync", "{\"data\":{\"params\":{\"content\":\"data:image/png;base64," + png
                + "\",\"fileName\":\"fish\",\"savePathType\":1}},\"_dscbstub\":\"cb3\"}");
        String js = answer(activity, "cb3");
        File saved = new File(activity.getFilesDir(), "pictures/fishh5.png");
        // The path may appear with its slashes escaped as \/, as in JSON output, or plain, so
        // either form is accepted.
        assertTrue(js, js.contains(saved.getAbsolutePath().replace("/", "\\/")) || js.contains(saved.getAbsolutePath()));
        assertTrue(saved.length() > 0);

        // For fileName "album/cat" only the last part is used, and the file is saved as
        // pictures/cath5.png with no album folder.
        call(activity, "savePictureAsync", "{\"data\":{\"params\":{\"content\":\"" + png
                + "\",\"fileName\":\"album/cat\",\"savePathType\":1}},\"_dscbstub\":\"cb4\"}");
        assertTrue(answer(activity, "cb4").contains("cath5.png"));
        assertTrue(new File(activity.getFilesDir(), "pictures/cath5.png").length() > 0);
    }

    @Test
    public void cancelledWeChatAuthorizeAnswersThePage() throws Exception {
        CommonH5Activity activity = open(PAGE);
        call(activity, "wxAuthorizeAsync", "{\"data\":{},\"_dscbstub\":\"cb5\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The entry activity is only created, not set up, and its onResp gets a user-cancel
        // response directly. The test passes only if the page's cb5 callback is then called.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
        answer(activity, "cb5");
    }

    @Test
    public void intentLinkOpensNoNamedComponent() {
        CommonH5Activity activity = open(PAGE);
        web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "intent://fish#Intent;scheme=muyu;component=com.dzaoxian.muyu/.Hidden;end");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("muyu://fish", started.getDataString());
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
