/*
 * Builds GradientDrawable shapes from colors and pixel sizes: a filled rounded rectangle with a
 * border, a filled rounded shape, a rounded border-only shape, and a rounded two-color linear
 * gradient.
 */
package com.drarelin.lib.common.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /** 创建圆角矩形框，带颜色背景 */
    public static GradientDrawable createStrokedRoundRect(int fillColor, int strokeColor, int cornerRadiusPx,
            int strokeWidthPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(cornerRadiusPx);
        drawable.setStroke(strokeWidthPx, strokeColor);
        return drawable;
    }

    /**
     * The radius is in pixels, and a radius of zero gives square corners.
     */
    public static GradientDrawable createSolidShape(int colorValue, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorValue);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * No fill color is set, so the inside stays transparent and only the stroke is drawn.
     */
    public static GradientDrawable createStrokeShape(int colorValue, int radius, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, colorValue);
        return gradientDrawable;
    }

    public static GradientDrawable createGradientShape(GradientDrawable.Orientation orientation, int startColor,
            int endColor, int radius) {
        // The colors run from startColor to endColor along the given orientation; for example
        // TOP_BOTTOM puts startColor at the top edge.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }
}
