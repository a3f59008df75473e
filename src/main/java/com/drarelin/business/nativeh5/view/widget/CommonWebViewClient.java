/*
 * Keeps http and https navigation inside the WebView and hands every other scheme to the system as
 * an activity intent. Resource requests go to an optional WebResourceHandler.
 */
package com.drarelin.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarelin.business.nativeh5.callback.WebResourceHandler;

/**
 * http(s)在WebView内打开，其他协议（weixin:、tel:、intent:等）交给系统
 */
public class CommonWebViewClient extends WebViewClient {

    private final Activity activity;
    private final WebResourceHandler resourceHandler;

    public CommonWebViewClient(Activity activity, WebView webView, WebResourceHandler handler) {
        this.activity = activity;
        this.resourceHandler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself. A null URL is also left to the
        // WebView.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // intent: URLs are parsed into a full Intent. Anything else, for example tel:123,
            // becomes ACTION_VIEW on that URI.
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (url.startsWith("intent:")) {
                // Adding BROWSABLE and clearing the explicit component and selector limits the
                // parsed intent to activities that accept links from a browser, rather than a
                // target named inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when no activity could start, so a non-http link is never loaded
        // inside the WebView.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (resourceHandler != null) {
            return resourceHandler.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
