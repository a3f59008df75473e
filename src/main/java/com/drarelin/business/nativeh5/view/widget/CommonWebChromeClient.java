/*
 * Connects a page's file input to an activity result. onShowFileChooser stores the WebView's
 * callback and starts the chooser intent. The hosting activity must then forward onActivityResult
 * to handleActivityResult, which delivers the parsed URIs and clears the callback. At most one
 * callback is pending at a time.
 */
package com.drarelin.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 处理H5的文件选择（<input type="file">），结果经 handleActivityResult 回传
 */
public class CommonWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 1;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public CommonWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A previous callback that is still waiting is completed with null before it is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the stored callback and returns false when the chooser activity cannot start,
            // so no callback is left waiting on this client.
            filePathCallback = null;
            return false;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
