/*
 * Shows a burning flame whose image shrinks over time, then reports when it has burned out. An
 * SVGA flame plays on svgaView while a linear ValueAnimator lowers fireImage's height from its
 * laid-out size to minHeight, and onBurnFinish fires at that floor. playAnimation has to run
 * first, because it records fireHeight, which later divides the burn durations. setBurnLevel
 * reloads the SVGA with the level as its frame rate and resumes from the frame last reported to
 * onStep. It then restarts the shrink from the current height at a slower or faster per-pixel rate
 * chosen by the level.
 */
package com.drarelin.business.main.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dzaoxian.muyu.R;
import com.qsmy.svgaplayer.SVGACallback;
import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.SVGAParser;
import com.qsmy.svgaplayer.SVGAVideoEntity;
import com.qsmy.svgaplayer.loader.SVGALoader;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.lib.common.util.ScreenUtils;

public class BurnView extends FrameLayout implements SVGACallback {
    private Context context;

    //火苗
    private ImageView fireImage;
    //木棍
    private ImageView sideImage;
    //背景
    private ImageView backgroundImage;
    //火焰
    private SVGAImageView svgaView;

    //燃烧等级
    private int burnLevel;
    //svga当前帧
    private int currentPosition;

    /**
     * Height in px last written to fireImage; each new animation starts here, so a level change
     * continues from the current flame size instead of regrowing it.
     */
    private int currentHeight;
    private int screenWidth;
    private ValueAnimator animator;
    /**
     * Optional; it is null-checked before every call.
     */
    private BurnListener burnListener;
    //最小高度
    private final int minHeight;
    //长焚烧时间(ms)
    private final int longDuration = 2 * 60 * 1000;
    //短焚烧时间(ms)
    private final int shortDuration = 30 * 1000;
    //火焰图片大小
    private int fireHeight;

    //原图宽，与切图时一致
    private final float designWidth = 1125;
    //原图高，与切图时一致
    private final float designHeight = 608;

    //木棍左边距
    private final float designLeftMargin = 516f;
    //木棍底边距
    private final float designBottomMargin = 48f;

    public BurnView(@NonNull Context context) {
        this(context, null);
    }

    public BurnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BurnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 8 dp in px: the end value of every shrink animation and the height at which the burn
        // counts as finished.
        minHeight = DensityUtils.dp2px(8);
        initView();
    }

    private void initView() {
        inflate(context, R.layout.ct, this);
        svgaView = findViewById(R.id.h5);
        sideImage = findViewById(R.id.dp);
        fireImage = findViewById(R.id.dn);
        backgroundImage = findViewById(R.id.ct1);
        svgaView.setCallback(this);
        // Keeps the last drawn frame visible after stopAnimation, so the swap in setBurnLevel does
        // not flash an empty view.
        svgaView.setClearsAfterStop(false);
        screenWidth = ScreenUtils.getScreenWidth(context);

        float ratioW;
        float ratioH;
        //按屏幕宽度等比缩放
        float ratioLevel = screenWidth / designWidth;
        // Everything scales by screen width against the 1125 px wide design, e.g. a 1080 px screen
        // gives ratio 0.96 and a background height of (int) 583.68 = 583.
        ratioW = ratioLevel;
        ratioH = ratioLevel;

        // These casts require each child's parent in the inflated layout to be a RelativeLayout,
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        bgLayoutParams.width = screenWidth;
        bgLayoutParams.height = (int) (designHeight * ratioH);

        int sideMargin = (int) (designLeftMargin * ratioW);
        RelativeLayout.LayoutParams fireLayoutParams = (RelativeLayout.LayoutParams) fireImage.getLayoutParams();
        fireLayoutParams.leftMargin = sideMargin;
        // A negative bottom margin sinks the flame below the parent's bottom edge, e.g. -(48 *
        // 0.96) truncates to -46 px on a 1080 px screen.
        fireLayoutParams.bottomMargin = (int) (-1 * designBottomMargin * ratioH);

        RelativeLayout.LayoutParams sideLayoutParams = (RelativeLayout.LayoutParams) sideImage.getLayoutParams();
        //图片像素位移
        sideLayoutParams.leftMargin = sideMargin - 6;

        RelativeLayout.LayoutParams svgaLayoutParams = (RelativeLayout.LayoutParams) svgaView.getLayoutParams();
        // With 1080 px, sideMargin is 495, so centerDistance = |540 - 495| = 45 and the SVGA left
        // margin becomes -45 - 18 = -63.
        int centerDistance = Math.abs((screenWidth / 2) - sideMargin);
        //图片像素位移
        svgaLayoutParams.leftMargin = 0 - centerDistance - 18;
    }

    public void playAnimation() {
        SVGALoader.play(svgaView, "yan.svga");
        // Posting defers the read until fireImage has been laid out, so getHeight is its real
        // height; it is cached on the first call only.
        fireImage.post(new Runnable() {
            @Override
            public void run() {
                if (fireHeight == 0) {
                    fireHeight = fireImage.getHeight();
                }
                currentHeight = fireHeight;
                startLongAnimation();
            }
        });
    }

    private void startLongAnimation() {
        // longDuration / fireHeight is ms per pixel, e.g. 120000 / 300 = 400, so a full 300 px
        // flame lasts 2 minutes; integer division truncates the rate.
        animateHeight(longDuration / fireHeight, currentHeight);
    }

    private void startShortAnimation() {
        // Same per-pixel rule with 30 s, e.g. 30000 / 300 = 100 ms per px, so a flame at 150 px
        // now burns out in 15 s.
        animateHeight(shortDuration / fireHeight, currentHeight);
    }

    /**
     * duration is ms per pixel; the total run is startValue * duration. Any running animator is
     * cancelled first so two animators never write the height at once.
     */
    private void animateHeight(int duration, int startValue) {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofInt(startValue, minHeight);
        animator.setDuration(startValue * duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Skips repeated integer values so a layout pass is only requested when the height
                // actually changes.
                if (currentHeight == value) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fireImage.getLayoutParams();
                params.height = value;
                fireImage.setLayoutParams(params);
                currentHeight = value;
                //燃烧结束
                if (currentHeight <= minHeight) {
                    // The animator ends exactly at minHeight, so this runs on its last distinct
                    // value.
                    if (null != burnListener) {
                        burnListener.onBurnFinish();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops height updates, and the finish callback, once the view is off screen.
        if (null != animator) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onStep(int frame, double percentage) {
        // Recorded so that setBurnLevel can resume the reloaded video from where playback was.
        currentPosition = frame;
    }

    /**
     * 设置燃烧等级
     */
    public void setBurnLevel(int burnLevel) {
        // burnLevel starts at 0, so calling with 0 before any other level does nothing.
        if (this.burnLevel == burnLevel) {
            return;
        }
        this.burnLevel = burnLevel;
        // Parsing is asynchronous; the view is updated only when onComplete arrives.
        SVGALoader.parse("yan.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaView.stopAnimation();
                // The level is used directly as frames per second, so a higher level plays the
                // flame faster.
                videoItem.setFps(BurnView.this.burnLevel);
                svgaView.setVideoItem(videoItem);
                // Continues one frame after the last reported position and keeps playing, instead
                // of restarting from frame 0.
                svgaView.stepToFrame(currentPosition + 1, true);
                //燃烧时间减少
                if (BurnView.this.burnLevel > 20) {
                    // Levels above 20 switch to the 30 s rate; 20 and below use the 2 minute rate,
                    // both measured from the current height.
                    startShortAnimation();
                } else {
                    startLongAnimation();
                }
            }

            @Override
            public void onError(Exception e, String assetName) {

            }
        });
    }

    public void setOnBurnListener(BurnListener listener) {
        this.burnListener = listener;
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    public interface BurnListener {
        void onBurnFinish();
    }
}
