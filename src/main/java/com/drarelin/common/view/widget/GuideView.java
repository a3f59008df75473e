/*
 * Draws guide bitmaps over whatever HighlightView draws, and turns a tap on the button bitmap into
 * an onClose callback. setGuideRes stores the resource, caches the button's hit rectangle from its
 * position and bitmap size, and redraws. onTouchEvent compares the down and up points against that
 * rectangle.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarelin.common.bean.GuideBitmapRes;
import com.drarelin.common.bean.GuideResBean;

import java.util.List;

public class GuideView extends HighlightView {

    private Context context;

    private Paint bitmapPaint;
    /**
     * Hit rectangle of the close button in view coordinates. It is only updated when setGuideRes
     * gets a resource with a button bitmap, so otherwise it keeps its earlier values.
     */
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;

    private GuideResBean guideRes;

    /**
     * Records whether the last ACTION_DOWN landed inside the button rectangle.
     */
    private boolean pressed = false;
    private OnCloseClickListener closeListener;

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public GuideView(@NonNull Context context) {
        this(context, null);

    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        bitmapPaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmaps are drawn after super.onDraw, so they sit on top of the parent's drawing.
        drawMask(canvas);
    }


    private void drawMask(Canvas canvas) {
        if (null == guideRes){
            return;
        }
        List<GuideBitmapRes> bitmapResList = guideRes.getBitmapResList();
        if (null != bitmapResList && bitmapResList.size() > 0) {
            for (GuideBitmapRes guideBitmapRes : bitmapResList) {
                canvas.drawBitmap(guideBitmapRes.getBitmap(), guideBitmapRes.getLeft(), guideBitmapRes.getTop(), bitmapPaint);

            }
        }
        GuideBitmapRes btnBitmapRes;
        if ((btnBitmapRes = guideRes.getBtnBitmapRes()) != null) {
            // The button bitmap is drawn last, above the list bitmaps.
            canvas.drawBitmap(btnBitmapRes.getBitmap(), btnBitmapRes.getLeft(), btnBitmapRes.getTop(), bitmapPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Edges count as inside, because every comparison is inclusive.
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // onClose fires only when both the press and the release fall inside the
                // rectangle, so a drag that starts or ends outside it does nothing.
                if (pressed && x >= left && x <= right && y >= top && y <= bottom) {
                    if (null != closeListener) {
                        closeListener.onClose();
                    }
                }
                break;
            default:
                break;
        }

        // Every event is still passed to the parent, and its result decides whether the event
        // counts as handled.
        return super.onTouchEvent(event);
    }

    public void setGuideRes(GuideResBean guideRes) {
        this.guideRes = guideRes;
        GuideBitmapRes btnBitmapRes = guideRes == null ? null : guideRes.getBtnBitmapRes();
        if (btnBitmapRes != null) {
            left = btnBitmapRes.getLeft();
            top = btnBitmapRes.getTop();
            // The rectangle spans the bitmap's pixel size from its top-left corner. For example, a
            // 100×50 button at (40, 60) gives 40–140 horizontally and 60–110 vertically.
            right = left + btnBitmapRes.getBitmap().getWidth();
            bottom = top + btnBitmapRes.getBitmap().getHeight();
        }
        invalidate();
    }

    public void setOnCloseClickListener(OnCloseClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseClickListener{
        void onClose();
    }


}
