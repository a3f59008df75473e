/*
 * Wraps an activity's layout in a CustomSlidingPaneLayout with an empty left pane, so dragging the
 * content to the right finishes the activity. Only setContentView(int) is wrapped. Subclasses can
 * turn wrapping off with shouldWrapContentView, block the gesture per touch with isSwipeDisabled,
 * and choose the status bar style through shouldUseLightStatusBar.
 */
package com.drarelin.business.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.lang.reflect.Field;

public class SwipeBackBySystemActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, CustomSlidingPaneLayout.SwipeCheck {
    @Override
    public void setContentView(int layoutResID) {
        if (shouldWrapContentView()) {
            View orgView = LayoutInflater.from(this).inflate(layoutResID, null);
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // before wrapping.
            super.setContentView(wrapWithSwipeLayout(orgView));
        } else {
            super.setContentView(layoutResID);
        }
    }

    private View wrapWithSwipeLayout(View orgView){
        CustomSlidingPaneLayout slidingPaneLayout = new CustomSlidingPaneLayout(this);
        slidingPaneLayout.setListener(this);
        try {
            // Reflection sets the overhang to zero so the content covers the full width with no
            // strip of the left pane showing; if the field is absent, the error is printed and the
            // default overhang stays.
            Field f_overHang = SlidingPaneLayout.class.
                    getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingPaneLayout.setPanelSlideListener(this);
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
        View leftView = new View(this);
        leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The blank view is index 0 and the content index 1; SlidingPaneLayout slides the later
        // child over the earlier one.
        slidingPaneLayout.addView(leftView, 0);

        // content view gets an opaque background for swipe back
        orgView.setBackgroundColor(getResources().getColor(com.common.res.R.color.main_background));

        slidingPaneLayout.addView(orgView, 1);
        return slidingPaneLayout;
    }

    @Override
    public void onPanelSlide(@NonNull View view, float v) {
        // Finishes once the slide offset passes one third, for example at 0.34, without waiting
        // for the pane to open fully.
        if (v > 1f / 3)
            onPanelOpened(view);
    }

    @Override
    public void onPanelOpened(@NonNull View view) {
        finish();
        // Plays only an exit slide to the right for this screen, with no enter animation for the
        // one below.
        overridePendingTransition(0, com.common.res.R.anim.slide_out_right);
    }

    @Override
    public void onPanelClosed(@NonNull View view) {

    }

    /**
     * Whether to wrap the content view to support swipe back activity.
     */
    protected boolean shouldWrapContentView() {
        // Default: every screen gets the swipe wrapper.
        return true;
    }

    /**
     * 是否使用浅色状态栏
     */
    protected boolean shouldUseLightStatusBar() {
        // Default read by BaseActivity.onCreate: light status bar.
        return true;
    }

    @Override
    public boolean isSwipeDisabled() {
        // Default: swipe back stays enabled for every touch.
        return false;
    }
}
