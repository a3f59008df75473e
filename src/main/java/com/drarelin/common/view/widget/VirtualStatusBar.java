/*
 * Status bar area drawn inside the layout: a container coloured from the barColor attribute holds
 * an inner view that ScreenUtils pads for the status bar. When the view is built in an Activity
 * that is already in multi-window mode, that padding is reset again. While attached, the view is
 * registered with MultiWindowObserver.
 */
package com.drarelin.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.lifecycle.MultiWindowObserver;
import com.drarelin.lib.common.util.ScreenUtils;

/**
 * Description: 虚拟状态栏
 */
public class VirtualStatusBar extends FrameLayout implements MultiWindowObserver.AppContextHolder {
    private int barColor;
    private Context context;
    private FrameLayout barContainer;
    private View statusBarView;

    public VirtualStatusBar(@NonNull Context context) {
        this(context, null);
    }

    public VirtualStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualStatusBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.drarelin.res.R.styleable.VirtualStatusBar);
        // Falls back to the app colour resource when barColor is not set in XML.
        barColor = typedArray.getColor(R.styleable.VirtualStatusBar_barColor, getResources().getColor(R.color.a1));
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // inflate attaches the layout to this view. The findViewById calls below and
        // setBarColor/setBarResource depend on that.
        inflate(context, R.layout.cw, this);
        barContainer = findViewById(R.id.kh);
        statusBarView = findViewById(R.id.ki);
        barContainer.setBackgroundColor(barColor);
        ScreenUtils.applyStatusBarPadding(context, statusBarView);
        checkMultiWindow(context);
    }

    /**
     * 多窗口仍按照默认方式处理
     */
    private void checkMultiWindow(Context context) {
        if (!(context instanceof Activity)) return;
        // Activity.isInMultiWindowMode exists only from API 24 (N), so older devices skip the
        // check and keep the padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        if (((Activity) context).isInMultiWindowMode()) {
            resetStatusBarPadding();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the view is registered only while it
        // is attached.
        MultiWindowObserver.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MultiWindowObserver.getInstance().unregister(this);
    }

    /**
     * 设置背景颜色
     */
    public void setBarColor(int color) {
        barColor = color;
        barContainer.setBackgroundColor(barColor);
    }

    /**
     * 设置背景资源
     */
    public void setBarResource(int resId) {
        // Unlike setBarColor, this leaves barColor unchanged.
        barContainer.setBackgroundResource(resId);
    }

    public void resetStatusBarPadding() {
        ScreenUtils.resetStatusBarPadding(context, statusBarView);
    }
}
