/*
 * Sends HttpRequest objects through one shared OkHttpClient and hands each outcome to an
 * HttpCallback on the main thread. execute converts the request, applies the chosen parameter
 * encryption and enqueues it. On a response, it optionally transforms the body before delivering
 * it. Every path ends in deliver, so errors from building, from the network, from the HTTP status
 * or from the body transformation all arrive as onFailure strings instead of exceptions.
 */
package com.drarelin.business.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarelin.business.crypto.BeinasongCrypto;
import com.drarelin.business.crypto.HouseCrypto;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：异步执行，主线程回调
 */
public class HttpClient {

    private static OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        // prepare drops parameters whose values are null before the request is built.
        execute(new HttpRequest.HttpRequestBuilder().url(url).params(params).method("POST").prepare().build(), callback);
    }

    public static void execute(final HttpRequest request, final HttpCallback callback) {
        Request okRequest;
        try {
            // Failures here, such as an unparseable URL, are reported through the callback rather
            // than thrown.
            okRequest = toOkRequest(request);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            deliver(callback, false, String.valueOf(e.getMessage()));
            return;
        }
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed even for error
                // responses.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status reports only the code, e.g. "HTTP 500". The body is
                    // dropped.
                    deliver(callback, false, "HTTP " + response.code());
                    return;
                }
                // Any non-empty decryptType triggers the same step; its value is not examined.
                if (!TextUtils.isEmpty(request.getDecryptType())) {
                    // The body is replaced by what com.beinasong.a.b returns. A null return ends
                    // the request as a failure.
                    body = com.beinasong.a.b(body);
                    if (body == null) {
                        deliver(callback, false, "decrypt failed");
                        return;
                    }
                }
                deliver(callback, true, body);
            }
        });
    }

    private static Request toOkRequest(HttpRequest request) {
        Map<String, String> params = encrypt(request.getEncryptType(), request.getParams());
        Request.Builder builder = new Request.Builder();
        // With caching off, FORCE_NETWORK skips any cached response.
        if (!request.isCache()) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        // Any method other than POST, compared case-insensitively, is sent as GET with the
        // parameters in the query string.
        if ("POST".equalsIgnoreCase(request.getMethod())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return builder.url(request.getUrl()).post(form.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // E.g. params {a=1} on url give url?a=1, with values percent-encoded where needed.
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.url(url.build()).build();
    }

    /**
     * e_j: 参数整体加密为 data; e_p: 参数签名为 sign，整体加密为 data
     */
    private static Map<String, String> encrypt(String type, Map<String, String> params) {
        if ("e_j".equals(type)) {
            // e_j sends whatever map BeinasongCrypto builds from the whole parameter map.
            return BeinasongCrypto.encryptParams(params);
        }
        if ("e_p".equals(type)) {
            // e_p replaces the parameters with just two. sign is computed from the original map,
            // and data comes from its JSON form: {a=1} becomes {"a":"1"} before encryption.
            Map<String, String> out = new HashMap<>();
            out.put("sign", HouseCrypto.signParams(params));
            out.put("data", HouseCrypto.encryptString(new JSONObject(params).toString()));
            return out;
        }
        // Any other type, including "", sends the parameters unchanged.
        return params;
    }

    private static void deliver(final HttpCallback callback, final boolean success, final String text) {
        // A null callback drops the result silently.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }
}
