/*
 * Exposes native account, device, cache, navigation, download, login, payment and sharing
 * operations to page script through methods marked @JavascriptInterface. Each bridge method takes
 * a JSONObject whose inputs usually sit in a nested "params" object. Methods ending in Sync return
 * a JSONObject or nothing directly. Async ones receive a JsCallback: some report a result or error
 * through it, others never call it. Most Sync readers build a fresh JSONObject and log and swallow
 * exceptions, so script can get a partial or empty object. The constructor's Activity serves as
 * context, launch origin and finish target, and pageId is the only mutable field.
 */
package com.drarelin.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.dzaoxian.muyu.R;
import com.drarelin.business.AppContext;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.statistic.report.NetworkErrorReporter;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.device.ChannelInfo;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.gold.GoldInfoManager;
import com.drarelin.business.common.prefs.base.CacheStore;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.login.callback.LoginCallback;
import com.drarelin.business.login.manager.WeChatLoginManager;
import com.drarelin.business.login.view.activity.LoginActivity;
import com.drarelin.business.main.muyu.ShareHelper;
import com.drarelin.business.nativeh5.download.H5AppDownloadManager;
import com.drarelin.business.nativeh5.action.BridgeRequestHandler;
import com.drarelin.business.nativeh5.action.ImageSaver;
import com.drarelin.business.nativeh5.action.PackageListChecker;
import com.drarelin.business.nativeh5.dsbridge.JsCallback;
import com.drarelin.business.nativeh5.miniprogram.MiniProgramLauncher;
import com.drarelin.business.nativeh5.model.BridgeParams;
import com.drarelin.business.pay.WxPayRequester;
import com.drarelin.business.polling.QueuePollingTask;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.utils.PushViewUtil;
import com.drarelin.common.support.PageNavigator;
import com.drarelin.lib.common.util.ScreenUtils;
import com.drarelin.lib.common.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeApi {
    /**
     * Page identifier last sent by the page through userPagePathAsync; it stays null until then
     * and is read back by getPageId.
     */
    private String pageId;
    private Activity activity;
    public JsBridgeApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flags are sent as the strings "1" or "0", not JSON booleans. A throw partway through stops
     * filling, so the page gets only the keys set before it.
     */
    @JavascriptInterface
    public JSONObject getInfoSync(JSONObject params) {
        JSONObject json = new JSONObject();

        try {

            AccountManager instance = AccountManager.getInstance(activity);
            json.put("nick", instance.getNickname());
            json.put("image", instance.getFigureUrl());
            // "1" means the account manager reports the default platform.
            json.put("istourists", instance.isDefaultPlatform() ? "1" : "0");

            json.put("ver", DeviceParams.getAppVer());
            json.put("isLogin", DeviceParams.isLoggedIn() ? "1" : "0");
            json.put("qid", DeviceParams.getCleanAppQid());
            json.put("position", DeviceParams.getProvince());
            json.put("city", DeviceParams.getCity());
            // The district value is sent under the key "country".
            json.put("country", DeviceParams.getDistrict());

            json.put("inviteCode", instance.getInviteCode());

            json.put("pushStatus", PushViewUtil.isPushEnabled(activity) ? "1" : "0");

            // Sent as whatever getWeChatBoundFlag returns, without "1"/"0" conversion.
            json.put("isAccountBindWx", instance.getWeChatBoundFlag());

            json.put("verifyCode", VerifyCodeSwitch.isVerifyCodeEnabled() ? "1" : "0");

            json.put("appsubid", DeviceParams.getAppSubId());

            // Both audio preferences default to true when never stored, so a fresh install reports
            // "1" for bgmOnoff and soundOnoff.
            boolean isOnBgMusic = GlobalPrefs.getBoolean("key_bg_music", true);
            json.put("bgmOnoff", isOnBgMusic ? "1" : "0");

            boolean isOnSound = GlobalPrefs.getBoolean("key_drink_music", true);
            json.put("soundOnoff", isOnSound ? "1" : "0");
            json.put("isFirstOpen", ChannelInfo.isFirstOpen() ? "1" : "0");

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return json;

    }

    @JavascriptInterface
    public JSONObject getBarHeightSync(JSONObject params) {
        JSONObject json = new JSONObject();
        // Only JSONException is caught here; the height is passed in whatever unit ScreenUtils
        // returns.
        try {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppContext.getContext());
            json.put("height", statusBarHeight);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    @JavascriptInterface
    public JSONObject appDownloadStatusSync(JSONObject params) {

        JSONObject json = new JSONObject();
        try {

            // Expects {"params":{"package_list_and":[...]}}. If the array is absent or empty, no
            // "data" key is added and the page receives {}. Any exception is logged and the same
            // empty object is returned.
            JSONObject param = params.optJSONObject("params");
            JSONArray jsonArray = param.optJSONArray("package_list_and");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<String> list = new ArrayList<String>();
                // Copies the JSON array into a plain list for the download manager. For example,
                // ["a","b"] becomes a two-element list, and the status array it returns is put
                // under "data".
                for (int i = 0; i < jsonArray.length(); i++) {
                    String s = jsonArray.optString(i);
                    list.add(s);
                }

                JSONArray statusJson = H5AppDownloadManager.getInstance().getStatusJson(list);

                json.put("data", statusJson);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return json;

    }

    @JavascriptInterface
    public JSONObject getCacheSync(JSONObject jsonObj) {

        JSONObject json = new JSONObject();
        try {
            JSONObject params = jsonObj.optJSONObject("params");
            String key = params.optString("key");
            // Account-bound keys are stored per logged-in user
            boolean bindAccid = "1".equals(params.optString("bindAccid"));
            if (bindAccid && DeviceParams.isLoggedIn()) {
                key += DeviceParams.getUserId();
            }
            // A key never stored yields "", so the page cannot tell an empty value from a missing
            // one.
            String cache = CacheStore.getInstance().getString(key, "");
            json.put("result", cache);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @JavascriptInterface
    public JSONObject getNetworkStatusSync(JSONObject params) {
        JSONObject json = new JSONObject();
        try {
            String network = DeviceParams.getNetwork();
            json.put("status", network);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    @JavascriptInterface
    public void goToViewLoginSync(JSONObject params) {
        LoginActivity.launch(activity);
    }

    @JavascriptInterface
    public void setCacheSync(JSONObject jsonObj) {

        try {

            JSONObject params = jsonObj.optJSONObject("params");
            String key = params.optString("key");
            String value = params.optString("value");
            // Account-bound keys are stored per logged-in user
            boolean bindAccid = "1".equals(params.optString("bindAccid"));
            if (bindAccid && DeviceParams.isLoggedIn()) {
                key += DeviceParams.getUserId();
            }
            CacheStore.getInstance().putString(key, value);
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void inviteStatusUpdateSync(JSONObject json) {
        AccountManager instance = AccountManager.getInstance(activity);
        instance.setHaveInvited(true);
    }

    @JavascriptInterface
    public void h5LoadFinishSync(JSONObject params) {
        // Posts event code 10 through AppEventNotifier; startLoadingSync posts 9. The meaning lies
        // with that notifier's listeners.
        AppEventNotifier.getInstance().postEvent(10);
    }

    @JavascriptInterface
    public void startLoadingSync(JSONObject params) {
        AppEventNotifier.getInstance().postEvent(9);
    }

    @JavascriptInterface
    public JSONObject getAccountGoldInfoSync(JSONObject params) {

        JSONObject json = new JSONObject();
        try {
           // Reads the flag that setAccountGoldInfoSync writes, so the page can pass a change
           // between pages and check it later.
           json.put("moneyChange", GoldInfoManager.getInstance().isMoneyChanged() ? "1" : "0");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return json;

    }

    @JavascriptInterface
    public void setAccountGoldInfoSync(JSONObject params) {
        try {
            JSONObject param = params.optJSONObject("params");
            String moneyChange = param.optString("moneyChange");
            // Any value other than the exact string "1", including a missing field, clears the
            // flag.
            boolean isMoneyChanged = "1".equals(moneyChange);
            GoldInfoManager.getInstance().setMoneyChanged(isMoneyChanged);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setVipSync(JSONObject params) {
        try {
            // Takes no input: the call always sets VIP to true and nothing here clears it.
            AccountManager accountManager = AccountManager.getInstance(activity);
            accountManager.setVip(true);
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void goBackAsync(JSONObject params, JsCallback callback) {
        // Finishes the host Activity; the callback is never invoked.
        activity.finish();
    }

    @JavascriptInterface
    public void openNewWebViewAsync(JSONObject json, JsCallback callback) {
        // Without params nothing opens. Missing fields become "" for url and barColor, and false
        // for back, because optBoolean defaults to false.
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            Bundle newBundle = new Bundle();
            newBundle.putString("url", params.optString("url"));
            newBundle.putString("title_bar_bg", params.optString("barColor"));
            newBundle.putBoolean("title_bar_back", params.optBoolean("back"));
            PageNavigator.openH5WithBundle(activity,  newBundle);
        }
    }

    @JavascriptInterface
    public void nativeRequestAsync(JSONObject json, JsCallback callback) {
        // Passes the whole message, not just params, together with the callback, so
        // BridgeRequestHandler parses and answers it.
        BridgeRequestHandler.sendRequest(json, callback);
    }

    @JavascriptInterface
    public void uploadErrorLogAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        // Missing fields are sent to the reporter as empty strings.
        NetworkErrorReporter.reportError(params.optString("socketype"), params.optString("errorInterfaceUrl"), params.optString("errormsg"));
    }

    @JavascriptInterface
    public void uploadActivityLogAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        String entryId = params.optString("actentryid");
        String actType = params.optString("acttype");
        String actId = params.optString("actid");
        String materialId = params.optString("materialid");
        String actName = params.optString("type");
        // The fourth argument is always empty, and the page's "type" field is passed as the last
        // argument.
        ActivityLog.reportActivity(entryId, actType, actId, "", materialId, actName);
    }

    @JavascriptInterface
    public void toastAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        String msg = params.optString("msg");
        // Empty messages are dropped so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastShortcuts.showText(msg);
        }
    }

    @JavascriptInterface
    public void copyAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        String text = params.optString("text");
        // Text is copied even when empty; the toast depends only on msg.
        SystemUtils.copyToClipboard(activity, text);
        String msg = params.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
            ToastShortcuts.showText(msg);
        }
    }

    @JavascriptInterface
    public void wxAuthorizeAsync(JSONObject json, JsCallback callback) {
        // Login runs asynchronously and the bridge answers from its callbacks. If building the
        // JSON throws, the page gets neither a result nor an error.
        WeChatLoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", loginInfo.getNickname());
                    json.put("icon", loginInfo.getFigureurl());
                    json.put("openId", loginInfo.getOpenId());
                    json.put("unionID",  loginInfo.getUnionid());
                    callback.onResult(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, int category, String msg) {
                // Only the message reaches the page; code and category are dropped.
                callback.onError(msg);
            }
        });
    }

    @JavascriptInterface
    public void openLiteAppAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        String path = params.optString("path");
        String originalId = params.optString("originalId");
        // Missing path or originalId are passed on as "".
        openLiteApp(callback, path, originalId);
    }

    @JavascriptInterface
    public void toOpenAppAsync(JSONObject json, JsCallback callback) {

        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return;
        }
        String url = params.optString("url");
        String pkgName = params.optString("pkgName");
        params.optString("needAwakeLog");

        boolean isOpenSuccess;
        // A non-empty url takes precedence and pkgName is ignored. Success sends a null result and
        // failure sends an error string.
        if (!TextUtils.isEmpty(url)) {
            isOpenSuccess =  PageNavigator.openInBrowser(activity, url);
        } else {
            isOpenSuccess = PageNavigator.launchApp(activity, pkgName);
        }
        if (isOpenSuccess) {
            callback.onResult(null);
        } else {
            callback.onError("唤醒失败");
        }

    }

    @JavascriptInterface
    public void userPagePathAsync(JSONObject json, JsCallback callback) {
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            // Without params the previous pageId is kept.
            pageId = params.optString("id");
        }

    }

    @JavascriptInterface
    public void changeToAppPageAsync(JSONObject jsonObj, JsCallback callback) {
        try {
            // getJSONObject throws when params is absent, and the catch logs it.
            JSONObject params = jsonObj.getJSONObject("params");
            if (params!= null) {
                params.optInt("type");
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getPollingDataAsync(JSONObject json, JsCallback callback) {
        // Hands over the shared QueuePollingTask.cachedConfig as it is at call time.
        callback.onResult(QueuePollingTask.cachedConfig);
    }

    @JavascriptInterface
    public void userLogOffAsync(JSONObject json, JsCallback callback) {
        // Logs out and returns to login before the toast, so the toast shows over the new screen.
        PageNavigator.logoutToLogin();
        ToastShortcuts.showResId(R.string.u);
    }

    @JavascriptInterface
    public void downloadAppAsync(JSONObject json, JsCallback callback) {
        try {
            JSONObject params = json.optJSONObject("params");
            String url = params.optString("url");
            String pkg = params.optString("pkg");

            // Only url and package name are set on the request; other BridgeParams fields keep
            // their defaults.
            BridgeParams bridgeParams = new BridgeParams();

            bridgeParams.setUrl(url);
            bridgeParams.setPkgName(pkg);
            H5AppDownloadManager.getInstance().startDownload(activity, bridgeParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void toGetAppInstallStatusAsync(JSONObject json, JsCallback callback) {
        try {

            JSONObject params = json.optJSONObject("params");
            // The checker receives the inner params object, and its result goes straight to the
            // callback.
            JSONObject resultJson = new PackageListChecker().checkPackages(params);
            callback.onResult(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void installAppV2Async(JSONObject json, JsCallback callback) {
        try {
            JSONObject params = json.optJSONObject("params");
            if (params == null) {
                return;
            }
            String apkPath = params.optString("apkPath");
            String packageName = params.optString("package_name");
            // The download manager handles installing the APK at apkPath; no result is reported
            // back to the page.
            H5AppDownloadManager.getInstance().markAndInstall(activity, apkPath, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void savePictureAsync(JSONObject json, JsCallback callback) {
        // ImageSaver owns the callback from here and answers after handling the permission
        // request.
        ImageSaver imageSaver = new ImageSaver(activity, json, callback);
        imageSaver.requestPermissionAndSave();
    }

    @JavascriptInterface
    public void shareAsync(JSONObject json, JsCallback callback) {
        // Gets the whole message, not just params, so ShareHelper must read the nesting itself.
        new ShareHelper().share(activity, json);
    }

    @JavascriptInterface
    public void goPushViewAsync(JSONObject json, JsCallback callback) {
        PushViewUtil.openPushView(activity);
    }

    @JavascriptInterface
    public void wxPayAsync(JSONObject json, JsCallback callback) {
        try {
            JSONObject params = json.optJSONObject("params");
            if (params == null) {
                return;
            }
            String partnerId = params.optString("partnerid");
            String prepayId = params.optString("prepayid");
            String nonceStr = params.optString("noncestr");
            String timeStamp = params.optString("timestamp");
            String sign = params.optString("sign");
            String packageValue = params.optString("packageValue");
            String wxResultUrl = params.optString("wx_result_url");
            // The six signed fields go to WxPayRequester unchanged. If sending fails, only a toast
            // is shown and the stored pay result state is left as it was.
            if (!new WxPayRequester().sendPayRequest(partnerId, prepayId, nonceStr, timeStamp, sign, packageValue)) {
                ToastShortcuts.showText("唤醒微信失败,请重试");
            } else {
                // These static fields are shared across the process. The handled flag is reset
                // before the new URL is stored, so a later payment result is handled afresh.
                WxPayRequester.payResultHandled = false;
                // wx_result_url arrives Base64-encoded and is decoded into a String with the
                // platform default charset. Bad input throws into the catch after the flag has
                // already been reset.
                byte[] decode = Base64.decode(wxResultUrl, Base64.DEFAULT);
                WxPayRequester.payResultUrl = new String(decode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openLiteApp(JsCallback callback, String path, String originalId) {
        boolean isOpenSuccess = MiniProgramLauncher.openMiniProgram(activity, path, originalId);
        // Reports the integer 1 or 0, not a boolean, so the page must compare numbers.
        callback.onResult(isOpenSuccess ? 1 : 0);
    }

    public String getPageId() {
        return pageId;
    }
}
