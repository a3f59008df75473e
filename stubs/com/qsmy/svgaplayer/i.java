/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the video item (SVGAVideoEntity), holding the
 * bytes of the .svga file and its frame rate. a(fps) sets the frame rate. It decodes no frames.
 */
package com.qsmy.svgaplayer;

public class i {
    final byte[] data;
    int fps = 20;

    i(byte[] data) {
        this.data = data;
    }

    public void a(int fps) {
        this.fps = fps;
    }
}
