/*
 * Paints an animated three-color gradient across the whole view behind the text, shifting it on
 * every frame. onSizeChanged builds the gradient for the current size and resets the clock. Each
 * onDraw fills the rounded rect with the shifted shader, draws the text over it, and invalidates
 * so drawing repeats continuously.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorfulButton extends AppCompatTextView {
    RectF rect = new RectF();
    Paint paint = new Paint();
    LinearGradient gradient;
    Matrix matrix = new Matrix();
    /**
     * Corner radius for drawRoundRect. No code shown here assigns it.
     */
    int radius;
    /**
     * Start time of the scroll. Zero means it is unset, and the next draw stamps the current time.
     */
    long lastTime;

    @Override
    protected void onDraw(Canvas canvas) {
        drawGradientBorder(canvas);
        super.onDraw(canvas);
        // Requesting another frame from inside onDraw keeps the gradient moving without a separate
        // animator.
        invalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized view gets no gradient, and drawGradientBorder skips drawing while gradient
        // is null.
        if (w == 0 || h == 0) {
            return;
        }
        rect.set(0, 0, w, h);
        // The colors are spread over six view widths, and MIRROR repeats them back and forth
        // beyond that length.
        gradient = new LinearGradient(
                0, 0,
                w * 6, 0,
                new int[]{0xFF5595FF, 0xFF7948EE, 0xFFDF518A},
                null,
                Shader.TileMode.MIRROR
        );
        matrix.setTranslate(0, 0);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        lastTime = 0;
    }

    private void drawGradientBorder(Canvas canvas) {
        if (gradient == null) {
            return;
        }
        if (lastTime == 0) {
            lastTime = SystemClock.elapsedRealtime();
        }
        final int duration = 500;
        // The offset grows by two view widths every 500 ms. For example, with a width of 100 and
        // 250 ms elapsed: 250/500·2·100 = 100 px.
        float transitionX = (SystemClock.elapsedRealtime() - lastTime) / (float) duration * 2 * getWidth();
        matrix.setTranslate(-(int)transitionX, 0);
        gradient.setLocalMatrix(matrix);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
