/*
 * Exercises three paths against the local BackendServer from LoginTestBase: guest login, a
 * cancelled WeChat answer, and a third-party login that needs a re-register confirmation. Requests
 * are counted from the server's store relative to a count taken at the start. Singletons are
 * cleared by reflection to imitate a restart. Callbacks record their result into one-element
 * arrays, which the polling waitFor checks.
 */
package com.drarelin.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.login.handler.ThirdPartyLoginHandler;
import com.drarelin.business.login.manager.LoginManager;
import com.dzaoxian.muyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginTestBase {

    @Test
    public void guestLoginKeepsAccountAndJudgedAnswerStopsRequests() {
        // Counted first so that only this test's visitor-login requests are compared.
        int before = server.stored("/login/visitor").size();
        GuestLoginHelper.loginIfNeeded();
        waitFor(() -> AccountManager.getInstance(app).isLoggedIn());

        // Dropping the singleton makes the next getInstance build a new manager, so the checks
        // below see what was kept in storage.
        reset(AccountManager.class, "instance");
        AccountManager restarted = AccountManager.getInstance(app);
        assertTrue(restarted.isLoggedIn());
        assertTrue(restarted.isDefaultPlatform());
        assertFalse(restarted.getAccid().isEmpty());

        // the app's data is cleared: the same device asks again and is judged, then nothing more is sent
        app.getSharedPreferences("zouduoduo_account", 0).edit().clear().commit();
        app.getSharedPreferences("muyu", 0).edit().clear().commit();
        reset(AccountManager.class, "instance");
        // This attempt gets the judged answer, which sets key_is_judged_visitor in GlobalPrefs.
        GuestLoginHelper.loginIfNeeded();
        waitFor(() -> GlobalPrefs.getBoolean("key_is_judged_visitor", false));
        GuestLoginHelper.loginIfNeeded();
        idle(300);
        // Worked count: the first login and the judged one each sent a request and the third call
        // sent none, so the total is before + 2.
        assertEquals(before + 2, server.stored("/login/visitor").size());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void cancelledWeChatAnswerReachesLoginCallback() {
        // A one-element array lets the anonymous callback write a result that the test then reads.
        final int[] err = {0};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().login(activity, 2, new Callback() {
            @Override
            public void onError(int type, int errCode, String message) {
                err[0] = errCode;
            }
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Built with get() only, the WXEntryActivity is never started; its onResp is called
        // directly with the cancelled response.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
        assertEquals(-2, err[0]);
    }

    @Test
    public void weChatUserInfoKeepsPlatform2AccountAfterReRegisterConfirm() throws Exception {
        int before = server.stored("/login/other").size();
        LoginInfo info = new LoginInfo();
        info.setPlatform(2);
        info.setUnionid("union-logoff-1");
        info.setNickname("木鱼");
        info.setSex(1);
        info.setFigureurl("");
        final boolean[] done = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ThirdPartyLoginHandler(activity).login(info, new Callback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                done[0] = true;
            }
        });
        // Login pauses on a dialog, and its button labelled 确认 is found by its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertNotNull(confirm);
        confirm.performClick();
        waitFor(() -> done[0]);

        List<JSONObject> sent = server.stored("/login/other");
        assertEquals(before + 2, sent.size());
        // Worked case: request before is the first try, sent without re_register_confirm; request
        // before + 1 is the retry after the click, with that field set to "1".
        assertFalse(sent.get(before).getJSONObject("params").has("re_register_confirm"));
        assertEquals("1", sent.get(before + 1).getJSONObject("params").getString("re_register_confirm"));
        AccountManager accounts = AccountManager.getInstance(app);
        // The account is then saved under platform 2 with the nickname sent in LoginInfo.
        assertEquals(2, accounts.getCurPlatform());
        assertEquals("木鱼", accounts.getNickname());
    }

    /**
     * No-op defaults, so each test overrides only the callback method it checks.
     */
    private abstract static class Callback implements LoginCallback {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
        }

        @Override
        public void onError(int type, int errCode, String message) {
        }
    }

    /**
     * Searches depth-first in child order for the first TextView whose text equals the given
     * string, and returns null when none matches.
     */
    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence as it is, so styled text still matches
        // by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
