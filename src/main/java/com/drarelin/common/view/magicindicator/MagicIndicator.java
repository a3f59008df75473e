/*
 * Hosts at most one Navigator as a full-size child view. setNavigator detaches the previous
 * navigator, clears the frame, and adds and attaches the new one only when it is a View.
 */
package com.drarelin.common.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarelin.common.view.magicindicator.navigator.Navigator;

/**
 * MagicIndicator本质上是一个FrameLayout，提供setNavigator方法，用传入的导航器替换标题部分的VIEW。
 */
public class MagicIndicator extends FrameLayout {

    /**
     * The current navigator. A navigator that is not a View is still stored here but is never
     * added or attached.
     */
    private Navigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Passing the instance already held does nothing, so it is not detached and re-attached.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetach();
        }
        this.navigator = navigator;

        this.removeAllViews();
        // A null or non-View navigator leaves the frame empty. onAttach runs only after the view
        // has been added.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView((View) this.navigator, lp);
            this.navigator.onAttach();
        }

    }

}
