/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer (a vendor build of SVGAPlayer-Android that no
 * registry serves): the player callback as BurnView and TimeCountDownView implement it.
 * a() paused, b() finished, c() repeated, a(frame, percentage) stepped.
 */
package com.qsmy.svgaplayer;

public interface c_2 {
    void a();

    void b();

    void c();

    void a(int frame, double percentage);
}
