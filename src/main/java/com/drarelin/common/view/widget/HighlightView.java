/*
 * Draws a translucent mask over the whole view and cuts a hole in it shaped like a LightArea: a
 * plain rectangle, a rounded rectangle or a circle. Taps are reported as inside or outside that
 * area. setLightArea copies the area's rectangle into the areaLeft..areaBottom bounds used for hit
 * tests and schedules a redraw. onLayout caches the view size that the mask fills, and onDraw
 * rebuilds the path on every frame. onTouchEvent returns true for every event, so touches don't
 * pass through to views beneath.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarelin.business.utils.DensityUtils;

/**
 * Description: 高光区域
 */
public class HighlightView extends View {
    private OnHighlightClickListener clickListener;
    private Paint paint;
    private Path path;
    private DashPathEffect dashEffect;

    /**
     * Cached in onLayout. They stay 0 until the first layout, so a draw before then has an empty
     * outer rectangle.
     */
    private int viewWidth;
    private int viewHeight;
    protected LightArea lightArea;
    /**
     * Copy of the area rectangle used only for touch hit tests. For a CircleArea the test still
     * uses this rectangle, not the circle.
     */
    protected float areaLeft;
    protected float areaTop;
    protected float areaRight;
    protected float areaBottom;
    private int highlightPadding;//高亮区域padding
    private float strokeWidth;//虚线宽度

    public HighlightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HighlightView(@NonNull Context context) {
        this(context, null);
    }

    public HighlightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Records whether the last ACTION_DOWN landed inside the area. ACTION_UP counts as a click
     * only when this is true.
     */
    private boolean pressed = false;

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xbf000000);
        path = new Path();
        dashEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(4), DensityUtils.dpToPx(2)}, 1);
        highlightPadding = DensityUtils.dpToPx(3);
        strokeWidth = DensityUtils.dpToPx(1);
        setWillNotDraw(false);//确保onDraw会被调用
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMask(canvas);
    }

    public void setLightArea(@NonNull LightArea area) {
        lightArea = area;
        updateAreaRect();
        postInvalidate();
    }

    private void updateAreaRect() {
        if (lightArea == null || lightArea.rect == null) return;
        areaLeft = lightArea.rect.left;
        areaTop = lightArea.rect.top;
        areaRight = lightArea.rect.right;
        areaBottom = lightArea.rect.bottom;
    }

    private void drawMask(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Resets the style and path effect before each fill so the mask is drawn solid whatever
        // the paint held before.
        paint.setPathEffect(null);
        path.reset();
        // The outer rectangle runs counter-clockwise and each inner shape clockwise. With the
        // default winding fill rule the two directions cancel inside the inner shape, which leaves
        // it as a transparent hole.
        path.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CCW);
        // With no area set nothing is drawn at all, not even the mask.
        if (lightArea == null || lightArea.rect == null) return;
        RectF area = lightArea.rect;
        if (lightArea instanceof CircleArea) {
            CircleArea circleArea = (CircleArea) lightArea;
            // The circle is centred on the rectangle's midpoint and uses its own radius,
            // independent of the rectangle's size. For example, rect (100, 200, 300, 260) with
            // radius 40 gives a circle at (200, 230) that spans only 160..240 horizontally.
            float centerX = (area.right + area.left) / 2;
            float centerY = (area.bottom + area.top) / 2;
            path.addCircle(centerX, centerY, circleArea.radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else if (lightArea instanceof RoundRectArea) {
            RoundRectArea roundRectArea = (RoundRectArea) lightArea;
            path.addRoundRect(lightArea.rect, roundRectArea.radiusX, roundRectArea.radiusY, Path.Direction.CW);
            canvas.drawPath(path, paint);

        } else {
            path.addRect(area, Path.Direction.CW);
            canvas.drawPath(path, paint);

        }
    }

    public void setOnClickCallback(OnHighlightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Overrides View.setBackgroundColor to recolour the mask paint instead of the view background.
     * invalidate must run on the UI thread, unlike the postInvalidate in setLightArea.
     */
    public void setBackgroundColor(int bgColor) {
        paint.setColor(bgColor);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    // Down inside then up outside gives onOutsideClick, and so does down outside
                    // then up inside. pressed is not cleared here; the next ACTION_DOWN overwrites
                    // it.
                    if (pressed && eventX >= areaLeft && eventX <= areaRight && eventY >= areaTop && eventY <= areaBottom) {
                        clickListener.onClick();
                    } else {
                        clickListener.onOutsideClick();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (eventX >= areaLeft && eventX <= areaRight && eventY >= areaTop && eventY <= areaBottom) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                break;
        }
        return true;//拦截点击事件
    }

    /**
     * The base shape holds only the rectangle and is drawn as a square-cornered hole. The
     * subclasses add corner radii or a circle radius.
     */
    public static class LightArea {
        public RectF rect;
    }


    public static class RoundRectArea extends LightArea {
        public float radiusX;
        public float radiusY;
    }

    public static class CircleArea extends LightArea {
        public float radius;
    }

    public interface OnHighlightClickListener {
        void onClick();

        void onOutsideClick();
    }
}
