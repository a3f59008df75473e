/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: its helper that loads an asset into a view and
 * plays it, or parses an asset for the caller.
 */
package com.qsmy.svgaplayer.c;

import com.drarelin.business.AppContext;
import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.g;
import com.qsmy.svgaplayer.i;

public class e {

    public static void a(final SVGAImageView view, String assetName) {
        new g(view.getContext()).a(assetName, new g.c() {
            @Override
            public void a(i videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void a(Exception e, String assetName) {
            }
        });
    }

    public static void a(String assetName, g.c completion) {
        new g(AppContext.getContext()).a(assetName, completion);
    }
}
