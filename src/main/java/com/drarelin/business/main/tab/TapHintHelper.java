/*
 * Shows short-lived floating text over a container, plus the confirm dialog that resets today's
 * knock count. showFloatText adds a styled TextView at the container's right edge, slides and
 * fades it out, then removes it. showResetDialog zeroes the count through MuYuManager, tells the
 * action listener, and asks home-screen widgets to refresh.
 */
package com.drarelin.business.main.tab;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.business.AppContext;
import com.drarelin.business.appwidget.WidgetUpdater;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.common.view.dialog.ConfirmDialog;
import com.drarelin.business.main.callback.ActionHolder;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.common.notify.FontManager;
import com.drarelin.common.support.AnimationHelper;

public class TapHintHelper {

    /**
     * Built on the first showFloatText call and reused for every later text view, so its top
     * margin reflects the container height measured at that first call.
     */
    private RelativeLayout.LayoutParams floatParams;

    private ActionHolder.ActionListener callback;

    public TapHintHelper(ActionHolder.ActionListener listener){
        callback = listener;
    }

    public void showFloatText(final Context context, final ViewGroup container, String text) {
        // Null or empty text adds no view at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final TextView floatTextView = new TextView(context);
        floatTextView.setText(text);
        Typeface typeface = FontManager.getInstance().getNscBoldFont();
        floatTextView.setTypeface(typeface);
        int color = Color.parseColor("#D9D9D9");
        floatTextView.setTextColor(color);
        floatTextView.setTextSize(22);

        if (floatParams == null) {
            floatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            floatParams.rightMargin = DensityUtils.dpToPx(30);
            // Places the text about a third of the way down, raised by 60dp. For example, a
            // measured height of 1800 with dpToPx(60) giving 180 yields 600 - 180 = 420 pixels.
            // Before the container is measured its height is 0, so the margin comes out negative.
            floatParams.topMargin = container.getMeasuredHeight() / 3 - DensityUtils.dpToPx(60);
            floatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        container.addView(floatTextView, floatParams);

        float distance = 130;
        AnimationHelper.slideAndFadeOut(floatTextView, distance, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal is posted to the container's queue instead of being done inside the
                // animation callback; each text view is removed once its own animation ends.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(floatTextView);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void showResetDialog(Context context) {
        ConfirmDialog.create(context, "是否重制今日敲击次数？", "取消", "确认", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                ActivityLog.reportEntryClick("1010006");

                MuYuManager.getInstance().setTodayKnockCount(0);
                // The listener given to the constructor is called without a null check, so it must
                // be set; it runs after the count is already zero.
                callback.onAction();
                WidgetUpdater.notifyCustomUpdate(AppContext.getContext());
            }
        }).showDialog();
    }
}
