/*
 * Sets a Content-Encoding: gzip header on every request passing through this OkHttp interceptor,
 * then continues the chain.
 */
package com.xm.xmcommon.business.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Content-Encoding", "gzip").build());
    }
}
