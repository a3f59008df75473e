/*
 * Posts two requests to the server, one for the donation item list and one to place an order, and
 * passes the parsed data to a callback. Each request starts from a copy of the common device
 * parameters. A callback runs only when the response is JSON with code "0"; a failed request, any
 * other code or a parse error ends without calling it.
 */
package com.drarelin.business.setting.bushi;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;
import com.drarelin.lib.common.util.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布施：项目列表、下单（返回支付参数 payContent）
 */
public class BushiApi {

    public static void fetchList(String url, final BushiListCallback callback) {
        HttpClient.post(url, new HashMap<>(DeviceParams.getSecondAppCommonParamMap()), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString turns the code into text whether the server sends a number or a
                    // string, so both 0 and "0" pass.
                    if ("0".equals(json.optString("code"))) {
                        // The data array is serialized again and mapped to BushiBean objects; a
                        // missing array throws and the exception is swallowed.
                        callback.onLoaded(JsonUtils.fromJsonList(json.getJSONArray("data").toString(), BushiBean.class));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public static void fetchOrderAndPay(String id, String type, String payType, final PayCallback callback) {
        // The extra keys go into a copy, so the map returned by DeviceParams is left unchanged.
        Map<String, String> params = new HashMap<>(DeviceParams.getSecondAppCommonParamMap());
        params.put("id", id);
        params.put("type", type);
        params.put("pay_type", payType);
        HttpClient.post(ApiUrls.danaOrderUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.optString("code"))) {
                        // The data object with the payment parameters is passed on unchanged.
                        callback.onPaid(json.getJSONObject("data"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public interface BushiListCallback {
        void onLoaded(List<BushiBean> data);
    }

    public interface PayCallback {
        void onPaid(JSONObject objectBean);
    }
}
