/*
 * Repeating config poll. start runs the first request once, and each run posts one request and
 * schedules itself again on the main handler. A response with code "0" and a data object becomes
 * the static cachedConfig, and its two on/off switches and domain list are written to GlobalPrefs.
 * Changing either switch marks MuYuManager's sound list dirty; changing the verify switch also
 * posts event 7.
 */
package com.drarelin.business.polling;

import android.content.Context;

import com.drarelin.business.AppContext;
import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.lib.common.util.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮询云控配置：同意隐私协议后启动，之后每隔一段时间再请求一次
 */
public class QueuePollingTask implements Runnable {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long POLLING_INTERVAL = 10 * 60 * 1000L;

    public static JSONObject cachedConfig;

    private static QueuePollingTask instance;

    private boolean started;

    private QueuePollingTask() {
    }

    public static QueuePollingTask getInstance() {
        if (instance == null) {
            synchronized (QueuePollingTask.class) {
                if (instance == null) {
                    instance = new QueuePollingTask();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (started) {
            return;
        }
        // started is only ever set to true in this class, so every start call after the first does
        // nothing.
        started = true;
        run();
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            // Sends the app's integer version code. If the lookup fails, the request is still sent
            // without it.
            params.put("appverint", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.post(UrlConfig.pollingUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                saveConfig(result);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Rescheduling happens right after the request is posted, whatever the response, so
        // failures keep the 10-minute rhythm.
        ThreadUtils.getMainHandler().postDelayed(this, POLLING_INTERVAL);
    }

    private void saveConfig(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // Compares code as a string; a numeric 0 also matches, because optString turns it into
            // "0".
            if (!"0".equals(json.optString("code")) || data == null) {
                return;
            }
            cachedConfig = data;

            // A switch is on only when its value reads as "1". A missing key reads as "", which
            // means off.
            boolean scripture = "1".equals(data.optString("scripture_onoff"));
            boolean verifyCode = "1".equals(data.optString("verify_code"));
            // Both change checks read the stored values before they are overwritten below, so they
            // depend on this order.
            boolean scriptureChanged = scripture != GlobalPrefs.getBoolean("polling_scripture_onoff", false);
            boolean verifyChanged = verifyCode != VerifyCodeSwitch.isVerifyCodeEnabled();

            GlobalPrefs.putBoolean("polling_scripture_onoff", scripture);
            GlobalPrefs.putBoolean("polling_verify_code_onoff", verifyCode);
            JSONArray domains = data.optJSONArray("protocol_validates_domain");
            // A missing domain array is stored as an empty string; the old value is not kept.
            GlobalPrefs.putString("polling_protocol_validates_domain", domains == null ? "" : domains.toString());

            if (scriptureChanged || verifyChanged) {
                MuYuManager.getInstance().markSoundListDirty();
            }
            if (verifyChanged) {
                AppEventNotifier.getInstance().postEvent(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
