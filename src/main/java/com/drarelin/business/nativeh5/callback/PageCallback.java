/*
 * Callbacks that mirror WebViewClient's URL override, page start, page finish and legacy error
 * methods, so that another class can observe page loading.
 */
package com.drarelin.business.nativeh5.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageCallback {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
