/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the vendor's helper that loads an asset into a view
 * and plays it, or parses an asset for the caller.
 */
package com.qsmy.svgaplayer.loader;

import com.drarelin.business.AppContext;
import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.SVGAParser;
import com.qsmy.svgaplayer.SVGAVideoEntity;

public class SVGALoader {

    public static void play(final SVGAImageView view, String assetName) {
        new SVGAParser(view.getContext()).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError(Exception e, String assetName) {
            }
        });
    }

    public static void parse(String assetName, SVGAParser.ParseCompletion completion) {
        new SVGAParser(AppContext.getContext()).decodeFromAssets(assetName, completion);
    }
}
