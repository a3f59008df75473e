/*
 * Runs two 800 ms animators on one view in parallel, lifting it by slideUpPixels while fading it
 * to transparent.
 */
package com.drarelin.common.support;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationHelper {

    /**
     * 同时上移并淡出，结束回调挂在淡出动画上
     */
    public static void slideAndFadeOut(View targetView,float slideUpPixels, Animator.AnimatorListener listener) {
        ObjectAnimator slideUpAnimation = ObjectAnimator.ofFloat(targetView, "translationY", 0f, -slideUpPixels);
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);

        slideUpAnimation.setDuration(800);
        slideUpAnimation.start();

        fadeOutAnimation.setDuration(800);
        // Only the fade-out carries the listener, so its end callback fires once. Afterwards the
        // view stays raised at alpha 0, and nothing here resets it.
        fadeOutAnimation.addListener(listener);
        fadeOutAnimation.start();
    }
}
