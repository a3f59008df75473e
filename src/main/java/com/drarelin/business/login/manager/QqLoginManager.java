/*
 * Holds the single Tencent SDK instance for QQ login and turns login outcomes into callback calls
 * with type 3.
 */
package com.drarelin.business.login.manager;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.drarelin.business.AppContext;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.login.callback.LoginCallback;

public class QqLoginManager {

    private static QqLoginManager instance;
    private Context context;
    private LoginCallback callback;
    private Tencent tencent;

    private QqLoginManager() {
        context = AppContext.getContext();
        // Created once, with the configured QQ app id and the application context.
        tencent = Tencent.createInstance(AppIdConfig.qqAppId, context);
    }

    public static QqLoginManager getInstance() {
        if (instance == null) {
            synchronized (QqLoginManager.class) {
                if (instance == null) {
                    instance = new QqLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps an outcome number to an error: 1 gives code -3, 2 gives code -2, and 3 gives code -2
     * with a retry message; other values do nothing, as does a null callback.
     */
    public void handleResult(int type){
        switch (type){
            case 1:
                if (callback != null) {
                    callback.onError(3, -3, "");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(3, -2, "");
                }
                break;
            case 3:
                if (callback != null) {
                    callback.onError(3, -2, "QQ登录失败，请重新点击登录");
                }
                break;

        }
    }

    /**
     * Passes the profile on unchanged if a callback is set.
     */
    public void notifySuccess(LoginInfo loginInfo){
        if (callback != null){
            callback.onSuccess(loginInfo);
        }
    }

    public Tencent getTencent() {
        return tencent;
    }
}
