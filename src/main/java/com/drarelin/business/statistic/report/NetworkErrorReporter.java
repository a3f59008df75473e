/*
 * Posts one error record to the error-log URL from UrlConfig, holding the socket type, the failing
 * URL and the message. Both success and failure are ignored, so the caller gets no result.
 */
package com.drarelin.business.statistic.report;

import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.http.HttpCallback;
import com.drarelin.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报接口请求异常（H5的 uploadErrorLog）
 */
public class NetworkErrorReporter {

    public static void reportError(String socketType, String url, String errorMsg) {
        // Only these three keys are sent.
        Map<String, String> params = new HashMap<>();
        params.put("socketype", socketType);
        params.put("url", url);
        params.put("errormsg", errorMsg);
        HttpClient.post(UrlConfig.errorLogUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
