/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the callback as MainActivity implements it,
 * the same events as c_2 with the step named onStep.
 */
package com.qsmy.svgaplayer;

public interface SVGACallback extends c_2 {
    void onStep(int frame, double percentage);

    @Override
    default void a(int frame, double percentage) {
        onStep(frame, percentage);
    }
}
