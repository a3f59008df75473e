/*
 * Runs the login screen under Robolectric on the shared LoginTestBase setup. The WeChat button
 * must launch the SDK's auth request. The page content must sit at the left edge and close on a
 * rightward drag. Logging off must clear the account and open the login page.
 */
package com.drarelin.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.login.view.activity.LoginActivity;
import com.drarelin.common.support.PageNavigator;
import com.dzaoxian.muyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends LoginTestBase {

    @Test
    public void weChatButtonSendsSdkAuthRequest() throws Exception {
        // WeChat installed, signed as the SDK checks
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        // Signing the fake package with the SDK's own expected signature, read by reflection, lets
        // its installed-app check pass.
        weChat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_wechat).performClick();

        // The auth request leaves as a started activity aimed at the WeChat package with scope
        // snsapi_userinfo.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void theContentStartsAtTheLeftEdgeAndADragToTheRightFinishesThePage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs posted main-looper work so the view positions read next are settled.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).getLocationOnScreen(at);
        // The second child of the content root must start at x 0.
        assertEquals(0, at[0]);

        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // One sixteenth of the width: the drag runs from 2 to 12 steps in ten moves 20 ms apart,
        // e.g. from 160 to 960 px on a window 1280 px wide.
        float step = decor.getWidth() / 16f;
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2 * step, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, (2 + i) * step, y, 0));
        }
        // The UP comes 220 ms after DOWN at the last move's x, so the swipe has travelled five
        // eighths of the width.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 12 * step, y, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOffLeavesNoOneLoggedInAndOpensLogin() {
        GuestLoginHelper.loginIfNeeded();
        waitFor(() -> AccountManager.getInstance(app).isLoggedIn());
        PageNavigator.logoutToLogin();
        // Clearing the singleton makes the next check use a newly built AccountManager instead of
        // the one held in memory.
        reset(AccountManager.class, "instance");
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
