/*
 * Shows a looping SVGA clock animation next to a fixed 60 second countdown that notifies a
 * listener when it ends. startCountDown starts playback and a fresh CountDownTimer.
 * setCountDownLevel only changes the animation's frame rate, using the frame last reported through
 * onStep to continue smoothly. Detaching the view cancels the timer.
 */
package com.drarelin.business.main.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dzaoxian.muyu.R;
import com.qsmy.svgaplayer.SVGACallback;
import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.SVGAParser;
import com.qsmy.svgaplayer.SVGAVideoEntity;
import com.qsmy.svgaplayer.loader.SVGALoader;

public class TimeCountDownView extends FrameLayout implements SVGACallback {
    private Context context;
    private ImageView clockImage;
    private SVGAImageView svgaView;
    private int level;
    private int position;
    private CountDownTimer timer;
    private TimeCountDownListener listener;
    /**
     * Always one minute; the level changes only the animation speed, never this duration.
     */
    private final int duration = 60 * 1000;

    public TimeCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public TimeCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.cv, this);
        svgaView = findViewById(R.id.h6);
        clockImage = findViewById(R.id.d8);
        svgaView.setCallback(this);
        // Keeps the current frame drawn while the animation is stopped during the video swap in
        // setCountDownLevel.
        svgaView.setClearsAfterStop(false);
    }

    public void startCountDown() {
        SVGALoader.play(svgaView, "yun.svga");
        // Cancels any earlier timer so that restarting never leaves two timers that would each
        // fire onCountDownFinish.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Ticks once a second, but onTick is empty; only onFinish does anything.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onCountDownFinish();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timer) {
            // After detach the listener is not called; a later startCountDown replaces the
            // cancelled timer.
            timer.cancel();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
        // Last played frame, read by setCountDownLevel when it reloads the video.
        position = frame;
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

    public void setCountDownLevel(int level) {
        // level starts at 0, so a first call with 0 is ignored; the field is set before parsing,
        // so a failed parse still blocks a retry with the same value.
        if (this.level == level) {
            return;
        }
        this.level = level;
        SVGALoader.parse("yun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaView.stopAnimation();
                // Level becomes frames per second, and playback resumes one frame after the
                // recorded position.
                videoItem.setFps(TimeCountDownView.this.level);
                svgaView.setVideoItem(videoItem);
                svgaView.stepToFrame(position + 1, true);
            }

            @Override
            public void onError(Exception e, String assetName) {

            }
        });
    }

    public void setOnTimeCountDownListener(TimeCountDownListener listener) {
        this.listener = listener;
    }

    public interface TimeCountDownListener {
        void onCountDownFinish();
    }
}
