/*
 * SlidingPaneLayout used for swipe back that decides, per touch gesture, whether the pane may take
 * the gesture over from its content. It never intercepts while the listener reports swiping
 * disabled or the screen is in landscape. It records the down X so later moves know where the
 * gesture began. When the gesture started beyond the edge slop, the pane is closed and the content
 * can scroll horizontally, the parent sees a cancelled copy so the content keeps the gesture.
 */
package com.drarelin.business.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * 用于滑动返回的 SlidingPaneLayout，横屏时不拦截触摸事件
 */

public class CustomSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * Edge slop in pixels from ViewConfiguration, compared with the down X to tell a start near
     * the left edge.
     */
    private float edgeSlop;

    private Context context;

    private CustomSlidingPaneLayout.SwipeCheck listener;
    /**
     * Set only on ACTION_DOWN; moves measure their distance from it.
     */
    private float downX;

    public interface SwipeCheck {
        boolean isSwipeDisabled();
    }

    public void setListener(SwipeCheck listener) {
        this.listener = listener;
    }

    public CustomSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null && listener.isSwipeDisabled()) {
            return false;
        }
        try {
            int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (action == MotionEvent.ACTION_MOVE) {
                boolean isLandscapeOrientation = context.getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_LANDSCAPE;

                if (isLandscapeOrientation) {
                    return false;
                }
                float touchX = ev.getX();
                int totalMoveX = Math.round(touchX - downX);
                float touchY = ev.getY();

                // Example: with an edge slop of 24px, a touch starting at x=10 goes straight to
                // normal interception, while one starting at x=200 over horizontally scrollable
                // content is handed off as cancelled.
                if (downX > edgeSlop && !isOpen()) {
                    // 判断内容区域是否可滑动
                    if (canScroll(this, false, totalMoveX, Math.round(touchX), Math.round(touchY))) {
                        MotionEvent newMV = MotionEvent.obtain(ev);
                        newMV.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy comes from the MotionEvent pool, so it is recycled right after
                        // use.
                        boolean intercepted = super.onInterceptTouchEvent(newMV);
                        newMV.recycle();
                        return intercepted;
                    }
                }
            }


            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception means the touch is not intercepted.
        return false;

    }

}
