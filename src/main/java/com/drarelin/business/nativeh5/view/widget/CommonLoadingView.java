/*
 * Overlay with two states, a progress indicator and a tappable error view, switched by showLoading
 * and showError and hidden as a whole by hide. Taps on the error view go to an optional listener,
 * which release drops.
 */
package com.drarelin.business.nativeh5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dzaoxian.muyu.R;

/**
 * H5页面的加载中 / 加载失败（点击重试）视图
 */
public class CommonLoadingView extends FrameLayout {

    private View progressView;
    private View errorView;
    private OnErrorClickListener errorClickListener;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h5_loading_view, this, true);
        progressView = findViewById(R.id.h5_loading_progress);
        errorView = findViewById(R.id.h5_loading_error);
        // The listener field is read at tap time, so it can be set or replaced after construction;
        // with a null listener a tap does nothing.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        errorClickListener = listener;
    }

    /**
     * Each show method makes the container visible again after hide and shows exactly one of the
     * two child views.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Clears the listener, so later error taps are ignored and this view no longer holds a
     * reference to it.
     */
    public void release() {
        errorClickListener = null;
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }
}
