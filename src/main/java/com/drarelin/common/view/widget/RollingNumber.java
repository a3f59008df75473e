/*
 * Holds the state of one rolling digit and drives it with chained animations. Each step runs three
 * animators together: the incoming digit slides from maxMoveHeight down to 0, its alpha goes 0→1,
 * and the outgoing digit slides from 0 to -maxMoveHeight. When a step ends, the next one starts
 * from onAnimationEnd. In loop mode the digits cycle 0–9 repeatedly. Otherwise they count up to 9
 * and then make one longer final step to targetNumber. A drawing component reads the getters from
 * its onRolling callback.
 */
package com.drarelin.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.io.Serializable;

/**
 *  数字翻滚
 */
public class RollingNumber implements Serializable {
    /**
     *  目标字符串
     */
    private String targetString;
    /**
     *  目标数字
     */
    private int targetNumber;
    /**
     *  目标数字转动到那个位置
     */
    private int flipNumber;
    /**
     *  需要转出屏幕的数字
     */
    private int flipOutNumber;
    /**
     *  是否是数字
     */
    private boolean isNumber;
    /**
     *  当前移动的高度
     */
    private float currentMoveHeight;
    /**
     *  转出屏幕的数字移动的高度
     */
    private float outterMoveHeight;
    /**
     *  当前透明度
     */
    private float currentAlphaValue;
    /**
     *  移动的最大高度
     */
    private float maxMoveHeight;
    /**
     *  是否无限循环转动
     */
    private boolean isLooper;
    /**
     *  是否是数字转动到目标数字的最后一步
     */
    private boolean isLast;
    /**
     *  数字转动监听
     */
    private OnRollingListener rollingListener;

    /**
     *  开始一次数字转动动画
     */
    public void startRollingAnimator(final int duration) {
        // 位置加1
        isLast = false;
        // The digit just shown becomes the outgoing one, and the incoming one is one higher.
        flipOutNumber = flipNumber;
        flipNumber = flipOutNumber + 1;
        // 启动动画
        rollingAnimator(duration);
    }

    /**
     * 每次变化为一个动画
     *
     * @param duration 动画时长
     */
    private void rollingAnimator(final int duration) {
        // 下滚动画
        ValueAnimator animator = ValueAnimator.ofFloat(maxMoveHeight, 0.0f);
        // Only this height animator notifies the listener. Alpha and outgoing height are updated
        // by their own animators in the same frames, so the values read during onRolling may lag
        // one tick behind.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 高度
                float value = (float) animation.getAnimatedValue();
                setCurrentMoveHeight(value);
                if (null != rollingListener) {
                    rollingListener.onRolling();
                }
            }
        });
        // 透明变化
        ValueAnimator alphaToAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 透明度变化
                setCurrentAlphaValue((float) animation.getAnimatedValue());
            }
        });

        // 移出屏幕的数字动画
        ValueAnimator outterMoveToBottom = ValueAnimator.ofFloat(0.0f, -maxMoveHeight);
        outterMoveToBottom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setOutterMoveHeight(value);
            }
        });
        // The set's duration overrides the default duration of all three child animators.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLooper) {
                    // 循环
                    if (flipNumber >= 9) {
                        // 旋转到9重新开始旋转
                        flipOutNumber = flipNumber;
                        flipNumber = 0;
                        rollingAnimator(duration);
                    } else {
                        startRollingAnimator(duration);
                    }
                } else {
                    // 如果已经是目标数字的最后一步那么久不需要再开启动画
                    if (isLast) {
                        return;
                    }
                    if (flipNumber >= 9) {
                        // 旋转到9
                        isLast = true;
                        // For example, starting from 0 with target 5, the digit shows 1 through 9
                        // one step at a time, then jumps from 9 to 5 in a final step lasting
                        // duration + 200 ms.
                        flipNumber = targetNumber;
                        rollingAnimator(duration + 200);
                    } else {
                        startRollingAnimator(duration);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.playTogether(animator, alphaToAnimator, outterMoveToBottom);
        animatorSet.start();
    }

    public String getTargetString() {
        return targetString;
    }

    public void setTargetString(String targetString) {
        this.targetString = targetString;
    }

    public int getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
    }

    public int getFlipNumber() {
        return flipNumber;
    }

    public void setFlipNumber(int flipNumber) {
        this.flipNumber = flipNumber;
    }

    public int getFlipOutNumber() {
        return flipOutNumber;
    }

    public void setFlipOutNumber(int flipOutNumber) {
        this.flipOutNumber = flipOutNumber;
    }

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean isNumber) {
        this.isNumber = isNumber;
    }

    public float getCurrentMoveHeight() {
        return currentMoveHeight;
    }

    public void setCurrentMoveHeight(float currentMoveHeight) {
        this.currentMoveHeight = currentMoveHeight;
    }

    public float getOutterMoveHeight() {
        return outterMoveHeight;
    }

    public void setOutterMoveHeight(float outterMoveHeight) {
        this.outterMoveHeight = outterMoveHeight;
    }

    public float getCurrentAlphaValue() {
        return currentAlphaValue;
    }

    public void setCurrentAlphaValue(float currentAlphaValue) {
        this.currentAlphaValue = currentAlphaValue;
    }

    public float getMaxMoveHeight() {
        return maxMoveHeight;
    }

    public void setMaxMoveHeight(float maxMoveHeight) {
        this.maxMoveHeight = maxMoveHeight;
    }

    public void setLooper(boolean isLooper) {
        this.isLooper = isLooper;
    }

    public void setRollingListener(OnRollingListener rollingListener) {
        this.rollingListener = rollingListener;
    }

    public interface OnRollingListener{

        void onRolling();
    }
}
