/*
 * Callbacks that mirror WebChromeClient's progress, alert and confirm methods, so that another
 * class can receive them.
 */
package com.drarelin.business.nativeh5.callback;

import android.webkit.JsResult;
import android.webkit.WebView;

public interface JsDialogListener {

    void onProgressChanged(WebView view, int newProgress);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
}
