/*
 * Requests a visitor account from the server at most once per device, guarded by a saved judged
 * flag and an in-flight flag. A code 0 reply is saved as a login of type 0 and sets the judged
 * flag. Codes 10 and 6 also set the judged flag, so no later attempt is made.
 */
package com.drarelin.business.login.handler;

import android.content.Context;
import android.text.TextUtils;

import com.drarelin.business.AppContext;
import com.drarelin.business.ApiUrls;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.login.bean.LoginOptions;
import com.drarelin.business.login.bean.LoginResponseInfo;
import com.drarelin.business.login.callback.VisitorCallback;
import com.drarelin.lib.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitorLoginHandler extends BaseLoginHandler {

    private Context context;
    /**
     * True from sending the request until its reply or failure arrives; calls made in between
     * return without doing anything.
     */
    private boolean requesting;

    public VisitorLoginHandler() {
        context = AppContext.getContext();
    }

    public void login(final VisitorCallback callback) {
        //判断是否已经判定过游客
        boolean judged = GlobalPrefs.getBoolean("key_is_judged_visitor", false);
        if (judged) {
            return;
        }
        //防止重复请求
        if (requesting) {
            return;
        }
        requesting = true;
        try {
            Map<String, String> params = new HashMap<>(getCommonParams());
            HttpClient.post(ApiUrls.visitorLoginUrl, params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // Cleared first so any reply, even an empty or unparsable one, allows a new
                    // attempt; those cases call no callback.
                    requesting = false;
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    LoginResponseInfo responseInfo = JsonUtils.fromJson(result, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            saveVisitorInfo(responseInfo);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            //此后不再申请游客账号
                            if ("10".equals(responseInfo.getCode()) || "6".equals(responseInfo.getCode())) {
                                // Codes 10 and 6 mark the device as judged, so every later login
                                // call returns at once.
                                GlobalPrefs.putBoolean("key_is_judged_visitor", true);
                            }
                            if (callback != null) {
                                // Error type 0 matches the visitor login type used when saving.
                                callback.onError(0, -1, responseInfo.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    requesting = false;
                }
            });

        } catch (Exception e) {
            // A throw while building or posting the request clears the flag so the next call can
            // retry.
            requesting = false;
        }
    }

    /**
     * 解析保存游客信息
     */
    private void saveVisitorInfo(LoginResponseInfo result) {
        if (result.getData() == null) {
            return;
        }
        LoginOptions options = new LoginOptions.Builder().setThirdParty(false).build();
        //游客登陆
        super.handleLogin(context, result, 0, false, options);
        // Set after saving, so a visitor login that succeeds is never requested again.
        GlobalPrefs.putBoolean("key_is_judged_visitor", true);
    }
}
