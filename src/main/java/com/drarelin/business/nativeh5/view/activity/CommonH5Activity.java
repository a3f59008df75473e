/*
 * Hosts a WebView page whose content comes from Intent extras, either an inline HTML string or a
 * URL. onCreate reads the extras and sets up the title bar and content padding from flags embedded
 * in the URL text. It then builds the WebView with inner chrome and view clients and loads the
 * content, unless a subclass opts out. The clients feed progress, title, back-button and error
 * state into the loading view and title bar. They also forward events to optional hooks that
 * subclasses supply through the create* factory methods. App-wide events show or hide the loading
 * overlay, and onDestroy unregisters the observer and destroys the WebView.
 */
package com.drarelin.business.nativeh5.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.app.lifecycle.ActivityStack;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.nativeh5.callback.JsDialogListener;
import com.drarelin.business.nativeh5.callback.PageCallback;
import com.drarelin.business.nativeh5.callback.WebResourceHandler;
import com.drarelin.business.nativeh5.view.widget.CommonLoadingView;
import com.drarelin.business.nativeh5.view.widget.CommonWebChromeClient;
import com.drarelin.business.nativeh5.view.widget.CommonWebView;
import com.drarelin.business.nativeh5.view.widget.CommonWebViewClient;
import com.drarelin.common.view.widget.TitleBar;
import com.drarelin.lib.common.util.KeyboardAdjuster;
import com.drarelin.lib.common.util.NetworkUtils;
import com.drarelin.lib.common.util.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 通用H5页面
 */
public class CommonH5Activity extends BaseActivity implements Observer {

    protected CommonWebView webView;
    protected String url;
    protected String from;
    protected CommonLoadingView loadingView;
    protected TitleBar titleBar;
    /**
     * Starts from the "hide_title_left" extra and is forced to true by "isHideLeft=1" in the URL.
     * While true, updateBackButton never shows the second left button.
     */
    protected boolean hideTitleLeft;
    private FrameLayout contentLayout;
    private LinearLayout webContainer;
    private PageCallback pageCallback;
    private JsDialogListener jsDialogListener;
    private CommonWebViewClient webClient;
    private CommonWebChromeClient chromeClient;
    private String title;
    private boolean hideTitle;
    /**
     * Parsed before setContentView and returned by isSwipeDisabled.
     */
    private boolean forbidSlide;
    private boolean showShareBtn;
    /**
     * True when the URL contains "onbackForH5=1". The back key is then handed to the page instead
     * of WebView history, but only while the loading view is not visible.
     */
    private boolean backForH5;
    /**
     * When the URL contains "h5loadfinish=1", reaching 100% progress does not hide the loading
     * view. It then stays up until hideLoading runs some other way, such as app event code 10 or a
     * subclass call.
     */
    private boolean h5LoadFinished;
    /**
     * When non-empty, this takes precedence over url in loadContent.
     */
    private String html;
    private final String backParam = "onbackForH5=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the URL straight from the Intent, because readIntentExtras has not run yet at this
        // point.
        parseForbidSlide();
        setContentView(R.layout.d);

        // Order matters here. initTitleBar reads title, url and showShareBtn set by
        // readIntentExtras, and startLoad needs the webView and loadingView created in initViews.
        readIntentExtras();
        initTitleBar();
        initViews();
        if (shouldAutoLoad()) {
            startLoad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards host lifecycle to the web view so it can pause and resume with the activity.
        webView.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onHostPause();
    }

    private void initViews() {
        webContainer = findViewById(R.id.kl);
        loadingView = findViewById(R.id.kb);

        // The WebView is created in code and added to the container, not inflated from the layout.
        webView = new CommonWebView(this);

        // Subclass hooks that are null by default. Every client callback checks for null before
        // forwarding to them.
        pageCallback = createPageCallback();
        jsDialogListener = createJsDialogListener();
        chromeClient = new ChromeClient(this);
        // The custom resource handler is passed to CommonWebViewClient and may be null.
        webClient = new WebClient(this, webView, createCustomHandler());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webContainer.addView(webView);

        loadingView.setOnErrorClickListener(new CommonLoadingView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                retryLoad();
            }

        });

        // Removed again in onDestroy; otherwise the shared notifier would keep a reference to this
        // activity.
        AppEventNotifier.getInstance().addObserver(this);

    }

    protected void initTitleBar() {
        titleBar = findViewById(R.id.i5);
        contentLayout = findViewById(R.id.c0);

        Intent intent = getIntent();
        // When the "title_bar_back" extra is true, the left button is hidden.
        boolean needTitleBack = intent.getBooleanExtra("title_bar_back", false);
        if (needTitleBack) {
            titleBar.setLeftBtnVisibility(false);
        }

        // An explicit title from the Intent is fixed; updateTitle then never replaces it with the
        // page title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }

        titleBar.setLeftBtnOnClickListener(
                new TitleBar.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        // Dismisses the keyboard, then steps back in WebView history, and finishes
                        // only when there is no history. Unlike onBackPressed, it ignores
                        // backForH5.
                        if (ScreenUtils.isKeyboardShown(CommonH5Activity.this)) {
                            ScreenUtils.hideKeyboard(CommonH5Activity.this);
                        }
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return;
                        }
                        finish();
                    }
                });

        String titleBg = getIntent().getStringExtra("title_bar_bg");
        if (!TextUtils.isEmpty(titleBg)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, for
            // example "#12", and that would abort onCreate.
            titleBar.setBackgroundColor(Color.parseColor(titleBg));
        }

        if (showShareBtn) {
            addShareButton();
            onShareButtonAdded();
        }

        // Flags are matched as plain substrings anywhere in the URL. For example,
        // "isfullscreen=10" also matches "isfullscreen=1".
        if (url != null) {
            if (url.contains("KeyBoardAdjust=1")) {
                KeyboardAdjuster.attach(this, false);
            }
            // Full screen hides the title bar. With "isstatusbar=1" the content gets zero padding;
            // otherwise its top padding equals the status bar height on KitKat and above.
            if (url.contains("isfullscreen=1")) {
                titleBar.setVisibility(View.GONE);
                if (url.contains("isstatusbar=1")) {
                    contentLayout.setPadding(0, 0, 0, 0);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        contentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                    } else {
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                }
            } else if (url.contains("touming=1")) {
                titleBar.setCustomStatusBarResource(R.color.dw);
                titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.dw));
                titleBar.setRightImgBtnVisibility(View.INVISIBLE);
                titleBar.setTitleVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                } else {
                    contentLayout.setPadding(0, 0, 0, 0);
                }
            } else {
                if (url.contains("isHideLeft=1")) {
                    hideTitleLeft = true;
                    titleBar.setLeftSecondBtnVisibility(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Adds the status bar height to the existing top padding instead of replacing
                    // it. For example, 10 px of layout padding and a 24 px status bar give 34 px.
                    contentLayout.setPadding(0, contentLayout.getPaddingTop() + ScreenUtils.getStatusBarHeight(this), 0, 0);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentLayout.setPadding(0, contentLayout.getPaddingTop() + ScreenUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
        hideTitleLeft = intent.getBooleanExtra("hide_title_left", false);
        // These two must follow the url assignment, because urlContains reads that field.
        backForH5 = urlContains(backParam);
        h5LoadFinished = urlContains("h5loadfinish=1");
    }

    private void loadContent() {
        // Without a network, the error view is shown and nothing loads. Its retry click calls
        // retryLoad, which runs this check again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.showLoading();
        } else {
            loadingView.showError();
            return;
        }

        // Inline HTML is loaded whenever it is non-empty; the URL is used only otherwise.
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL("af", html, "text/html", "utf-8", "");
        } else {
            webView.loadUrl(url);
        }
    }

    private void parseForbidSlide() {
        final String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Stays false when the Intent has no URL.
        forbidSlide = url.contains("forbidSlide=1");
    }

    private boolean urlContains(String paramName) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains(paramName);
        }
        return false;
    }

    private void startLoad() {
        load();
    }

    private void load() {
        loadContent();
    }

    /**
     * Called when progress reaches 100. An explicit title always wins. An empty title, the two
     * browser error-page titles, "about:blank" or the hideTitle flag blank the bar; otherwise the
     * page's own title is shown.
     */
    private void updateTitle(String view_title) {
        if (!TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(view_title)) {
            titleBar.setTitelText("");
            return;
        }
        String notFindPage = "找不到网页";
        String notOpenPage = "网页无法打开";
        if (notFindPage.equals(view_title) || notOpenPage.equals(view_title) || "about:blank".equals(view_title)) {
            titleBar.setTitelText("");
            return;
        }
        if (hideTitle) {
            titleBar.setTitelText("");
            return;
        }
        titleBar.setTitelText(view_title);
    }

    private void updateBackButton() {
        // The second left button appears only when there is history to go back to and
        // hideTitleLeft is false. It is refreshed on every page start and finish.
        if (webView.canGoBack() && hideTitleLeft != true) {
            titleBar.setLeftSecondBtnVisibility(true);
            return;
        }
        titleBar.setLeftSecondBtnVisibility(false);
    }

    private void showLoadError() {
        // Shows the error view and blanks the title; the error view's retry click leads back
        // through retryLoad.
        loadingView.showError();
        titleBar.setTitelText("");
        webView.loadUrl("");
    }

    protected void hideLoading() {
        loadingView.hide();
    }

    private void destroyWebView() {
        // The web view is detached from its container before being stopped and destroyed.
        // Exceptions are swallowed so that onDestroy can still release the loading view and
        // unregister the observer.
        try {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void retryLoad() {
        // 加载失败后重试
        startLoad();
    }

    @Override
    public void onBackPressed() {
        // While the loading view is visible, the page is not asked and normal history back applies
        // instead.
        if ((backForH5) && (loadingView.getVisibility() != View.VISIBLE)) {
            webView.notifyH5Back();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
        loadingView.release();
        AppEventNotifier.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Code 9 shows the loading view only when this activity is on top of the stack. Code 10
        // hides it in every case, and other codes are ignored.
        if (data instanceof AppEvent) {
            int code = ((AppEvent) data).getCode();
            switch (code) {
                case 9:
                    if (ActivityStack.isTop(this)) {
                        loadingView.showLoading();
                    }
                    break;
                case 10:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only file-chooser results are forwarded to the chrome client.
        if (requestCode == CommonWebChromeClient.REQUEST_FILE_CHOOSER) {
            chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isSwipeDisabled() {
        return forbidSlide;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Factory hooks for subclasses. Each returns null here, which disables the matching
     * forwarding.
     */
    protected PageCallback createPageCallback() {
        return null;
    }

    protected WebResourceHandler createCustomHandler() {
        return null;
    }

    protected JsDialogListener createJsDialogListener() {
        return null;
    }

    private void addShareButton() {
    }

    protected void onShareButtonAdded() {
    }

    /**
     * A subclass that returns false skips the initial load and can start it later through the
     * protected retryLoad.
     */
    protected boolean shouldAutoLoad() {
        return true;
    }

    private class ChromeClient extends CommonWebChromeClient {

        public ChromeClient(final Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100%, the loading view is hidden unless h5LoadFinished is set, and the title is
            // refreshed. The listener still receives every progress value.
            if (newProgress >= 100) {
                if (!h5LoadFinished) {
                    hideLoading();
                }

                updateTitle(view.getTitle());
            }
            if (jsDialogListener != null) {
                jsDialogListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            // The listener gets first chance at the dialog. Returning true marks it handled and
            // skips the default behaviour; false falls back to the base client.
            if (jsDialogListener != null) {
                if (jsDialogListener.onJsAlert(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
            // Same precedence as onJsAlert: the listener decides first and the base client handles
            // anything it declines.
            if (jsDialogListener != null) {
                if (jsDialogListener.onJsConfirm(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }

    }

    private class WebClient extends CommonWebViewClient {

        WebClient(final Activity activity, final WebView webview, final WebResourceHandler handler) {
            super(activity, webview, handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // The page callback may claim the URL by returning true; otherwise the base client
            // decides.
            if (pageCallback != null) {
                if (pageCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The base client runs first, then the title bar's back button is refreshed, and only
            // then is the hook told.
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (pageCallback != null) {
                pageCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateBackButton();
            if (pageCallback != null) {
                pageCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view replaces the page before the hook is told, so a hook that reloads
            // should also manage the loading view.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoadError();
            if (pageCallback != null) {
                pageCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

    }

}
