/*
 * Sends a third-party user's profile to the server's other-account login endpoint and maps the
 * reply onto the caller's LoginCallback. Code 0 saves the account through BaseLoginHandler and
 * reports success. Code 96 asks the user to confirm re-registering and then resends the same
 * request with the confirm flag. Any other code, or an empty or unparsable reply, reports an error
 * with code -1.
 */
package com.drarelin.business.login.handler;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.dzaoxian.muyu.R;
import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.common.view.dialog.ConfirmDialog;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.login.bean.LoginOptions;
import com.drarelin.business.login.bean.LoginResponseInfo;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.lib.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLoginHandler extends BaseLoginHandler {

    /**
     * Used both as the context for saving the account and as the host for the confirm dialog and
     * the error string.
     */
    private Activity activity;
    public ThirdPartyLoginHandler(Activity activity) {
        this.activity = activity;
    }

    public void login(final LoginInfo loginInfo, final LoginCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex",String.valueOf(loginInfo.getSex()));
        params.put("figureurl",loginInfo.getFigureurl());
        params.put("nickname",loginInfo.getNickname());
        // Starts as whatever LoginInfo carries and becomes "1" after the user confirms the code 96
        // dialog.
        params.put("re_register_confirm",loginInfo.getReRegister());
        // Common parameters are added last, so they win over any profile key with the same name.
        params.putAll(getCommonParams());
        HttpClient.post(ApiUrls.loginWithOtherAccountUrl,params,new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    onFailure(result);
                    return;
                }
                LoginResponseInfo responseInfo = JsonUtils.fromJson(result, LoginResponseInfo.class);
                if (responseInfo != null) {
                    if ("0".equals(responseInfo.getCode())) {
                        // Saving happens before the callback fires, and success passes null rather
                        // than the LoginInfo.
                        onLoginResponse(responseInfo, loginInfo.getPlatform());
                        if (callback != null){
                            callback.onSuccess(null);
                        }
                    } else if ("96".equals(responseInfo.getCode())) {
                        // The dialog is skipped, and no callback runs, if the activity is
                        // finishing or, from API 17 on, destroyed.
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }
                        ConfirmDialog.create(activity, responseInfo.getMessage(), "取消", "确认", new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Retries the whole request with the same LoginInfo and
                                        // callback, now carrying the re-register confirmation.
                                        loginInfo.setReRegister("1");
                                        login(loginInfo,callback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling reports an error with an empty message.
                                        callback.onError(loginInfo.getPlatform(), -1, "");
                                    }
                                })
                                .showDialog();
                    }else {
                        if (callback != null) {
                            callback.onError(loginInfo.getPlatform(), -1, responseInfo.getMessage());
                        }
                    }
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    // Network failures, empty replies and unparsable JSON all end here with the
                    // message from R.string.fa.
                    callback.onError(loginInfo.getPlatform(), -1, activity.getString(R.string.fa));
                }
            }
        });
    }

    private void onLoginResponse(LoginResponseInfo result, int loginType) {
        if (result.getData() == null) {
            return;
        }
        LoginOptions options = new LoginOptions.Builder().setThirdParty(true).build();
        // isShowTip is false, so the saved event has code 2 and gold info refreshes after login.
        super.handleLogin(activity, result, loginType, false, options);

    }
}
