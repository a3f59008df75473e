/*
 * CommonWebViewClient passes each intercepted resource request here instead of using its default
 * handling.
 */
package com.drarelin.business.nativeh5.callback;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 拦截页面资源请求，返回null时按网络加载
 */
public interface WebResourceHandler {

    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
