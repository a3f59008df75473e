/*
 * Opens SettingActivity against a local BackendServer and checks the settings page. Each control's
 * choice reaches MuYuManager and shows again after a simulated restart, non-empty float text is
 * kept only once the copywriting endpoint accepts it, system and H5 pages open with the expected
 * intents, and the alms list and its order go through the server. setUp starts a new server for
 * each test and points the ApiUrls fields at its paths, so these requests stay local and are
 * recorded, and server.stored lets tests count and inspect them. Clicks go through click and list
 * rows through item. WeChat is made present with installWeChat and answered with answerPay.
 */
package com.drarelin.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.nativeh5.view.activity.CommonH5Activity;
import com.drarelin.business.pay.WxPayRequester;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.SettingActivity;
import com.drarelin.business.utils.SoundPlayer;
import com.drarelin.business.utils.share.WeChatManager;
import com.drarelin.common.view.widget.SwitchButton;
import com.drarelin.lib.common.util.ClickThrottle;
import com.dzaoxian.muyu.R;
import com.dzaoxian.muyu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagerViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MuyuTestSupport.restart();
        // WeChatManager is not in restart's list of singletons, so it is cleared here as well.
        MuyuTestSupport.set(WeChatManager.class, "instance", null);
        // App ids are loaded from the application before any page is built.
        AppIdConfig.load(app);
        // The store directory is fixed and shared by every test in this class, so tests count
        // stored requests relative to a value taken before they act, never from zero.
        server = new BackendServer(new File("target/backend-store"));
        server.start();
        // The page's endpoints are redirected to the local server before any page exists, so the
        // first request already goes there.
        ApiUrls.visitorLoginUrl = server.url("/login/visitor");
        ApiUrls.copywritingUrl = server.url("/copywriting");
        ApiUrls.danaItemsUrl = server.url("/bushi");
        ApiUrls.danaOrderUrl = server.url("/bushi/order");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds SettingActivity through its whole lifecycle, drains the main looper, and returns the
     * view under R.id.am as the page under test.
     */
    private SettingsPagerView openPage() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.am);
    }

    private static void click(View view) throws Exception {
        // Sets ClickThrottle's stored last click time to 0 before each click, so a click that
        // comes right after another one in the same test is measured against time zero rather than
        // against the previous click.
        MuyuTestSupport.set(ClickThrottle.class, "lastClickTime", 0L);
        view.performClick();
        // Drains the looper so work posted by the click has run before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
     * measured at a fixed 1080 px width with unbounded height and laid out at that height before
     * the lookup.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The alms dialog, once its list has come from the server. */
    private static Dialog openAlms(SettingsPagerView page) throws Exception {
        click(page.findViewById(R.id.as));
        Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView list = dialog.findViewById(R.id.fp);
        // The list gets its adapter only once the items arrive from the server on another thread,
        // so this waits up to 5 s for it.
        MuyuTestSupport.await(() -> list.getAdapter() != null);
        return dialog;
    }

    /**
     * Returns null when no toast was shown; otherwise it reads the msg TextView inside the toast's
     * own view.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void eachSettingGoesIntoTheManagerAndTheReopenedPageShowsIt() throws Exception {
        SettingsPagerView page = openPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.g8).getVisibility());
        click(page.findViewById(R.id.h8));
        click(page.findViewById(R.id.dq).findViewById(R.id.fs));
        assertEquals(View.GONE, page.findViewById(R.id.g8).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dz).getVisibility());
        click(page.findViewById(R.id.i3).findViewById(R.id.fr));
        click(page.findViewById(R.id.f4).findViewById(R.id.fs));
        // Auto knocking was switched on by the clicks above and is stopped at once, so it does not
        // knock during the rest of the test. The stored mode stays on, as the checks after the
        // restart show.
        MuYuManager.getInstance().stopAutoKnock();
        click(page.findViewById(R.id.dq).findViewById(R.id.du));
        // Choosing row 1 of the sound list is expected to play its knock once the pool reports the
        // sound as loaded.
        click(item(page.findViewById(R.id.f5), 1));
        SoundPool pool = (SoundPool) MuyuTestSupport.get(SoundPlayer.getInstance(), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.knock_qing, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.knock_qing));
        click(page.findViewById(R.id.dq).findViewById(R.id.fs));
        MuYuManager.getInstance().stopAutoKnock();

        // After the restart the manager reads every choice back from preferences. The reopened
        // page shows the 1500 ms interval as "1.5s", that is 1500 / 1000 seconds.
        MuyuTestSupport.restart();
        MuYuManager manager = MuYuManager.getInstance();
        assertFalse(manager.isKnockVibrator());
        assertTrue(manager.isAutoKnockModel());
        assertEquals(1500, manager.getKnockInterval());
        assertEquals(1, manager.getSkin());
        page = openPage();
        assertFalse(((SwitchButton) page.findViewById(R.id.h8)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dz).getVisibility());
        assertEquals("1.5s", ((TextView) page.findViewById(R.id.i4)).getText().toString());
        List<MuYuSoundBean> sounds = manager.getSoundList();
        assertTrue(sounds.get(1).isSelect());
        assertFalse(sounds.get(0).isSelect());
        MuYuManager.getInstance().stopAutoKnock();
    }

    @Test
    public void floatTextIsKeptOnlyWhenTheServerAcceptsIt() throws Exception {
        // The flag is set before openPage, so the page is built with it on; with it on, e1 is
        // visible and as is hidden.
        GlobalPrefs.putBoolean("polling_verify_code_onoff", true);
        SettingsPagerView page = openPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.e1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.as).getVisibility());
        EditText text = page.findViewById(R.id.cb);
        text.setText("南无阿弥陀佛");
        // Pausing the page submits the edited text. The dirty field is cleared once the server has
        // accepted it, which is what the test waits for.
        page.onPagePause(false);
        MuyuTestSupport.await(() -> !page.dirty);
        assertEquals("南无阿弥陀佛", MuYuManager.getInstance().getKnockFloatText());

        // The number of copywriting requests is taken here, so the checks below count only this
        // test's later requests.
        int asked = server.stored("/copywriting").size();
        text.setText("赌博功德");
        page.onPagePause(false);
        MuyuTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // The rejected text still cost exactly one request, and the earlier accepted text stays
        // stored.
        assertEquals(asked + 1, server.stored("/copywriting").size());
        assertEquals("该文案不可用，请换一个", toastText());
        assertEquals("南无阿弥陀佛", MuYuManager.getInstance().getKnockFloatText());

        text.setText("");
        page.onPagePause(false);
        // Empty text is stored at once with no server round trip, so no wait is needed and the
        // request count does not change.
        assertEquals("", MuYuManager.getInstance().getKnockFloatText());
        assertEquals(asked + 1, server.stored("/copywriting").size());

        text.setText("功德无量");
        page.onPagePause(false);
        MuyuTestSupport.await(() -> !page.dirty);
        MuyuTestSupport.restart();
        // Accepted text comes back from storage into the editor of a page reopened after a
        // restart.
        assertEquals("功德无量", ((EditText) openPage().findViewById(R.id.cb)).getText().toString());
    }

    @Test
    public void appDetailsOpensThisAppsSystemPageAndRateUsWithNoStoreSaysSo() throws Exception {
        ResolveInfo details = new ResolveInfo();
        details.activityInfo = new ActivityInfo();
        details.activityInfo.packageName = "com.android.settings";
        details.activityInfo.name = "com.android.settings.InstalledAppDetails";
        // Registers an activity only for the details intent with this app's package URI, so that
        // intent resolves and any other intent does not.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName())), details);
        // With activity checking on, starting an intent that nothing resolves fails as it would on
        // a device, so the no-store case below takes its fallback path.
        shadowOf(app).checkActivities(true);
        SettingsPagerView page = openPage();

        click(page.findViewById(R.id.fn));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.dzaoxian.muyu", opened.getDataString());

        click(page.findViewById(R.id.ba));
        // No activity was started for the second click, and the app reported this with a toast
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("未安装应用市场", toastText());
    }

    @Test
    public void aPaidSoundOpensTheExpiryDialogAndStaysUnselected() throws Exception {
        SettingsPagerView page = openPage();
        click(item(page.findViewById(R.id.f5), 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("有效期至 2022-12-30", ((TextView) dialog.findViewById(R.id.jo)).getText().toString());
        // Row 2 opens the expiry dialog instead of being selected. After the restart, row 0 is
        // still the stored choice.
        assertFalse(MuYuManager.getInstance().getSoundList().get(2).isSelect());
        MuyuTestSupport.restart();
        assertTrue(MuYuManager.getInstance().getSoundList().get(0).isSelect());
    }

    @Test
    public void almsDialogListsTheServerItemsAndTheOrderEndsUnpaidWithTheWeChatToast() throws Exception {
        SettingsPagerView page = openPage();
        Dialog dialog = openAlms(page);
        RecyclerView list = dialog.findViewById(R.id.fp);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("供灯", ((TextView) item(list, 1).findViewById(R.id.bushi_name)).getText().toString());

        // Cleared so the last assertion can show that an order whose payment never launches sets
        // no result URL.
        WxPayRequester.payResultUrl = null;
        int before = server.stored("/bushi/order").size();
        // This click comes before any row is chosen; the count check below, exactly one more
        // order, shows it sent nothing.
        click(dialog.findViewById(R.id.in));
        click(item(list, 1));
        click(dialog.findViewById(R.id.in));
        // WeChat is not installed in this test, so the payment cannot start and the test waits up
        // to 5 s for the toast.
        MuyuTestSupport.await(() -> "唤醒微信失败,请重试".equals(toastText()));
        assertEquals("唤醒微信失败,请重试", toastText());
        List<JSONObject> orders = server.stored("/bushi/order");
        assertEquals(before + 1, orders.size());
        // The order's params carry id "2" for list position 1, taken from the server's item data,
        // with pay type WXPAY.
        JSONObject sent = orders.get(before).getJSONObject("params");
        assertEquals("2", sent.getString("id"));
        assertEquals("WXPAY", sent.getString("pay_type"));
        assertEquals(null, WxPayRequester.payResultUrl);
    }

    @Test
    public void aWeChatPayAnswerOpensTheOrdersResultPageOnce() throws Exception {
        // Installed before the page opens, so the pay request can be handed to WeChat and
        // payResultUrl gets set.
        installWeChat();
        SettingsPagerView page = openPage();
        Dialog dialog = openAlms(page);
        RecyclerView list = dialog.findViewById(R.id.fp);
        click(item(list, 1));
        WxPayRequester.payResultUrl = null;
        click(dialog.findViewById(R.id.in));
        // payResultUrl is set while the order is processed away from the test thread, so the test
        // waits for it.
        MuyuTestSupport.await(() -> WxPayRequester.payResultUrl != null);
        // Drops the activity launched to hand the payment over, so the next started activity read
        // is the one caused by answerPay.
        shadowOf(app).clearNextStartedActivities();

        answerPay();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WxPayRequester.payResultUrl, opened.getStringExtra("url"));
        // Fetches the result URL straight from the local server. Its data names the order and
        // shows it as unpaid, because no real payment took place.
        JSONObject order = new JSONObject(new String(new URL(WxPayRequester.payResultUrl).openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getJSONObject("data");
        assertEquals(WxPayRequester.payResultUrl, server.url("/bushi/result?order_id=" + order.getString("order_id")));
        assertEquals("unpaid", order.getString("status"));

        // A second answer for the same order starts nothing, so the result page opens only once.
        answerPay();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** WeChat's answer to the pay request, started as WeChat starts it (the SDK's message extras and checksum). */
    private void answerPay() {
        Bundle extras = new Bundle();
        // A default PayResp is written into the extras in the SDK's own bundle form.
        new PayResp().toBundle(extras);
        String content = app.getPackageName();
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // The entry activity is taken through setup, so it handles the intent on creation as it
        // would when WeChat starts it.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    private void installWeChat() throws Exception {
        // Reads the signature the SDK expects WeChat to carry, so the installed package passes its
        // signature comparison.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The fake package carries that signature, plus metadata naming a pay entry class.
        weChat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        // Installed through the shadow package manager, so lookups for that package name find this
        // info.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void theWeChatChoiceSendsTheShareToWeChat() throws Exception {
        installWeChat();
        // gp opens a dialog and jz is clicked in it. The intent sent is expected to target the
        // WeChat package with scene value 1 and the app's title in its extras.
        click(openPage().findViewById(R.id.gp));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.jz));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(1, sent.getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("电子木鱼", sent.getExtras().getString("_wxobject_title"));
    }

    @Test
    public void theAboutDialogOpensItsThreePagesAndAddWidgetToastsWhenTheLauncherCannotPin() throws Exception {
        SettingsPagerView page = openPage();
        int[] links = {R.id.gc, R.id.gd, R.id.g7};
        String[] urls = {ApiUrls.serviceAgreementWebUrl, ApiUrls.groupWebUrl, ApiUrls.contactWebUrl};
        for (int i = 0; i < links.length; i++) {
            // k4 is clicked on every pass, so each link is picked from a newly shown dialog.
            click(page.findViewById(R.id.k4));
            click(ShadowDialog.getLatestDialog().findViewById(links[i]));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("com.drarelin.business.nativeh5.view.activity.CommonH5Activity", opened.getComponent().getClassName());
            assertEquals(urls[i], opened.getStringExtra("url"));
        }

        // Adding the widget through km and then ie is expected to fail under Robolectric, which
        // shows the fallback toast.
        click(page.findViewById(R.id.km));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ie));
        assertEquals("添加失败,请尝试返回桌面手动添加", toastText());
    }
}
