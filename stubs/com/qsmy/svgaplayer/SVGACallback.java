/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer (a vendor build of SVGAPlayer-Android that no
 * registry serves): the player callback, as in SVGAPlayer-Android, implemented by BurnView, TimeCountDownView and
 * MainActivity.
 */
package com.qsmy.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
