/*
 * Image view that reports the start of a press through OnTouchDownListener and can play a short
 * shrink-and-restore animation. The touch itself never starts the animation, so callers must
 * invoke playScaleAnimation themselves.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drarelin.business.main.muyu2.MuYuManager;

/**
 * Description: 按下时回调、可播放缩放动画的图片view
 */
public class TouchScaleImageVIew extends ImageView {

    private ScaleAnimation scaleAnimation;
    private OnTouchDownListener callback;

    public TouchScaleImageVIew(Context context) {
        this(context, null);
    }

    public TouchScaleImageVIew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchScaleImageVIew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While the manager reports running, every event falls through to ImageView's default
        // handling and the callback is not fired.
        if (MuYuManager.getInstance().isRunning()) {
            return super.onTouchEvent(e);
        }
        if (e.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(e);
        }
        if (callback != null) {
            callback.onTouchDown();
        }
        // Consuming ACTION_DOWN makes the rest of the gesture come back to this view. Those later
        // actions then get the default handling above.
        return true;
    }

    public void playScaleAnimation() {
        // Clearing first restarts the pulse from full size when taps arrive faster than the
        // animation runs.
        clearAnimation();
        startAnimation(getScaleAnimation());
    }

    private Animation getScaleAnimation() {
        if (scaleAnimation == null) {
            // Built once and reused. It scales to 90% about the view centre in 100 ms, then one
            // reversed repeat returns it to full size, 200 ms in all.
            scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
        }
        return scaleAnimation;
    }

    public void setCallback(OnTouchDownListener callback) {
        this.callback = callback;
    }
    public interface OnTouchDownListener {
        void onTouchDown();
    }
}
