/*
 * A drawn on/off switch: a pill-shaped track whose color follows the state, and a white knob at
 * the left or right end. Both clicks and setChecked redraw through invalidate.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarelin.business.utils.DensityUtils;

/**
 * 开关：点击切换并回调，setChecked只改状态
 */
public class SwitchButton extends View {
    private boolean checked;
    private OnCheckedChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that taps reach performClick.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 44×24 dp default unless the parent imposes an exact size or a
        // smaller maximum.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(44), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns the rounded rect into a pill. Example at 88×48 px:
        // radius 24, knob centre x at 24 when off or 64 when on, and knob radius 22, which leaves
        // a 2 px ring of track around it.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? Color.parseColor("#C9A063") : Color.parseColor("#4D4D4D"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2, paint);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new value.
        // super.performClick then runs any attached OnClickListener.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
