package com.xm.xmcommon.business.http.interceptor;

import java.io.IOException;

import okhttp3.s;
import okhttp3.y;

public class GzipInterceptor implements s {
    @Override
    public y intercept(s.a chain) throws IOException {
        return chain.a(chain.a().e().a("Content-Encoding", "gzip").b());
    }
}
