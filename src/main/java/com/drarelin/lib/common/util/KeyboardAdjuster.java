/*
 * Resizes an activity's content view to the visible window height whenever a global layout pass
 * changes that height, so content stays above the soft keyboard. attach must run after the content
 * view is set, because it takes the first child of android.R.id.content and keeps its
 * FrameLayout.LayoutParams. The instance stays reachable only through the layout listener it
 * registers.
 */
package com.drarelin.lib.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时，调整界面
 */
public class KeyboardAdjuster {

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always adjusts the
     * layout.
     */
    private int previousVisibleHeight;

    /**
     * 软键盘弹出时，将内容高度调整为可见区域高度
     */
    public static void attach(Activity activity, boolean isInWindow) {
        new KeyboardAdjuster(activity, isInWindow);
    }

    private KeyboardAdjuster(Activity activity, final boolean isInWindow) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout(isInWindow);
            }
        });
        // The cast holds because the child was taken from the content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout(boolean isInWindow) {
        int visibleHeight = getVisibleHeight(isInWindow);
        // 可见高度变化时才调整布局
        if (visibleHeight != previousVisibleHeight) {
            int height = contentView.getRootView().getHeight();
            // For example, a root height of 2000 and a visible height of 1200 give 800 hidden,
            // which exceeds 500; both branches end up with the height equal to the visible height
            // and differ only in the 200 ms delay before the relayout.
            int softHeight = height - visibleHeight;
            if (softHeight > (height / 4)) {
                // 被遮挡高度超过四分之一，视为软键盘弹出，延迟重新布局
                contentParams.height = height - softHeight;
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView != null) {
                            contentView.requestLayout();
                        }
                    }
                }, 200);
            } else {
                contentParams.height = visibleHeight;
                contentView.requestLayout();
            }
            previousVisibleHeight = visibleHeight;
        }
    }

    /**
     * With isInWindow the result is the frame's own height; otherwise it is the frame's bottom
     * coordinate, which also counts the space above the frame.
     */
    private int getVisibleHeight(boolean isInWindow) {
        Rect visibleRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleRect);
        if (isInWindow) {
            return visibleRect.bottom - visibleRect.top;
        } else {
            return visibleRect.bottom;
        }
    }
}
