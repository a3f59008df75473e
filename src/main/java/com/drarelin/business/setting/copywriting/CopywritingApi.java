/*
 * Asks the server whether a floating text may be used: posts the text as "content" along with the
 * common params, then maps the reply onto the callback.
 */
package com.drarelin.business.setting.copywriting;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 飘字文案审核：服务端判断文案能否使用
 */
public class CopywritingApi {

    public static void checkCopywriting(String text, final CopywritingCallback callback) {
        // Copies the shared map, so adding "content" does not change the common parameters.
        Map<String, String> params = new HashMap<>(DeviceParams.getSecondAppCommonParamMap());
        params.put("content", text);
        HttpClient.post(ApiUrls.copywritingUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "0" with a data object reaches onResult. A missing "data" throws
                    // and, like bad JSON or any other code, ends in onFailure.
                    if ("0".equals(json.optString("code"))) {
                        // optBoolean gives false when "result" is absent.
                        callback.onResult(json.getJSONObject("data").optBoolean("result"));
                        return;
                    }
                } catch (Exception e) {
                }
                callback.onFailure();
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure();
            }
        });
    }

    public interface CopywritingCallback {
        void onResult(boolean result);

        void onFailure();
    }
}
