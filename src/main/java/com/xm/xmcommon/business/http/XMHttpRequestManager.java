/*
 * Asynchronous HTTP helper built on one shared OkHttpClient with 15-second connect and read
 * timeouts. request builds either a GET with query parameters or a form POST, optionally passing
 * the parameters through XMBeinsHelper.ep first and the response body through dr afterwards.
 * postWithGzip compresses a JSON body and sends it through a client with an added interceptor.
 * Every outcome, including errors while building the request, reaches the callback through
 * deliver, which posts to the main thread.
 */
package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;

import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.interceptor.GzipInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 网络请求，异步执行，结果在主线程回调
 */
public class XMHttpRequestManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void request(XMRequestParams params, XMRequestCallback callback) {
        Request request;
        try {
            // A null map becomes an empty one, so a request with no params still goes out.
            Map<String, String> paramMap = params.getParamMap() == null ? new HashMap<>() : params.getParamMap();
            if (params.isEp()) {
                // The whole map is serialized to one JSON string and replaced by the map ep
                // returns, so the keys sent are ep's, not the caller's.
                paramMap = XMBeinsHelper.ep(new JSONObject(paramMap).toString());
            }
            if (params.isGet()) {
                // HttpUrl.get throws on a malformed URL. The catch below turns that into a failure
                // callback.
                HttpUrl.Builder url = HttpUrl.get(params.getUrl()).newBuilder();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
                request = new Request.Builder().url(url.build()).build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    // Entries with a null value are left out of the form body.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                request = new Request.Builder().url(params.getUrl()).post(form.build()).build();
            }
        } catch (Exception e) {
            deliver(callback, false, String.valueOf(e));
            return;
        }
        // Only request can run dr on the response; postWithGzip passes false.
        enqueue(client, request, params.isDr(), callback);
    }

    /**
     * body压缩后POST，带 Content-Encoding: gzip
     */
    public static void postWithGzip(String url, String body, XMRequestCallback callback) {
        Request request;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // try-with-resources closes the gzip stream before toByteArray is called, so the gzip
            // trailer is written and the bytes are complete.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(body.getBytes(StandardCharsets.UTF_8));
            }
            RequestBody requestBody = RequestBody.create(out.toByteArray(), MediaType.get("application/json; charset=utf-8"));
            request = new Request.Builder().url(url).post(requestBody).build();
        } catch (Exception e) {
            deliver(callback, false, String.valueOf(e));
            return;
        }
        // newBuilder shares the base client's connection pool and dispatcher, and adds the
        // interceptor only for this call.
        enqueue(client.newBuilder().addInterceptor(new GzipInterceptor()).build(), request, false, callback);
    }

    private static void enqueue(OkHttpClient okHttpClient, Request request, boolean dr, XMRequestCallback callback) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    // dr runs only on a successful response. If dr returns null, a successful
                    // status still ends in onFailure with the raw text.
                    String result = dr && response.isSuccessful() ? XMBeinsHelper.dr(text) : text;
                    if (response.isSuccessful() && result != null) {
                        deliver(callback, true, result);
                    } else {
                        // The failure text is the status code followed by the raw body, for
                        // example "500 " plus the page returned.
                        deliver(callback, false, response.code() + " " + text);
                    }
                } catch (IOException e) {
                    // An IOException while reading the body is reported as a failure; the body is
                    // closed by try-with-resources either way.
                    deliver(callback, false, String.valueOf(e));
                }
            }
        });
    }

    private static void deliver(XMRequestCallback callback, boolean success, String result) {
        // With a null callback the request still runs, but no result is reported.
        if (callback == null) {
            return;
        }
        // Posting to the main looper means callbacks never run on OkHttp's worker threads, so
        // callers may touch views directly.
        mainHandler.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        });
    }
}
