/*
 * Paints the text with a horizontal gradient running start color, end color, start color across
 * the measured width. The shader is rebuilt on every measure, and setColors triggers a re-layout
 * so the new colors reach it.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class GradientColorTextView extends TextView {
    private int startColor;
    private int endColor;
    private LinearGradient gradient;
    private int measuredWidth = 0;

    public GradientColorTextView(Context context) {
        super(context);
        init();
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // The gradient is only rebuilt in onMeasure, so new colors need requestLayout. invalidate
        // alone would redraw with the old shader.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // With null positions the three colors are spaced evenly. For example, a width of 200
        // gives the start color at x=0, the end color at x=100 and the start color at x=200. CLAMP
        // holds the edge color outside that range.
        gradient = new LinearGradient(
                0, 0,
                measuredWidth, 0,
                new int[]{startColor, endColor, startColor},
                null,
                Shader.TileMode.CLAMP
        );
        getPaint().setShader(gradient);
    }
}
