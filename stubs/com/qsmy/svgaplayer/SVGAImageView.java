/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the view that plays a video item. It decodes and
 * draws no frames, so a counted number of loops ends at once and the callback hears that playback finished;
 * loops 0 plays endlessly, as in SVGA. stopAnimation() stops, stepToFrame(frame, andPlay) steps to a frame and plays
 * on when asked.
 */
package com.qsmy.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onFinished;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        handler.removeCallbacks(finish);
        // Unlike SVGAPlayer, no frames play here: a counted number of loops finishes at once.
        if (videoItem != null && loops > 0) {
            handler.post(finish);
        }
    }

    public void stopAnimation() {
        handler.removeCallbacks(finish);
    }

    /**
     * frame is ignored here, whereas SVGAPlayer shows that frame.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        }
    }

    private void onFinished() {
        if (clearsAfterStop) {
            videoItem = null;
        }
        if (callback != null) {
            callback.onFinished();
        }
    }
}
