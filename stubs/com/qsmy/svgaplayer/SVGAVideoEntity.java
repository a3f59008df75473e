/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the video item, holding the bytes of the .svga
 * file and its frame rate (setFps). It decodes no frames.
 */
package com.qsmy.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;
    int fps = 20;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
