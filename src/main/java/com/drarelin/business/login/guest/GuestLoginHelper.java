/*
 * Starts a visitor login only when no account is held and the device is not marked logged in, and
 * reuses one lazily created handler.
 */
package com.drarelin.business.login.guest;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.login.handler.VisitorLoginHandler;

public class GuestLoginHelper {

    private static VisitorLoginHandler visitorLogin;

    public static void loginIfNeeded() {
        LoginInfo info = AccountManager.getInstance(AppContext.getContext()).getCurLoginInfo();
        if (info != null) {
            return;
        }
        boolean loggedIn = DeviceParams.isLoggedIn();
        if (loggedIn) {
            return;
        }
        // Keeping one handler lets its in-flight flag block a second request while the first is
        // still pending.
        if (visitorLogin == null) {
            visitorLogin = new VisitorLoginHandler();
        }
        visitorLogin.login(null);
    }
}
