/*
 * Receives login results: either a LoginInfo, or a login type, error code and message.
 */
package com.drarelin.business.login.callback;

import com.drarelin.business.app.account.bean.LoginInfo;

public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);
    void onError(int type, int errCode, String message);
}
