/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the parser. decodeFromAssets(asset, completion)
 * reads the named asset and hands the completion a video item, or the error.
 */
package com.qsmy.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String assetName, ParseCompletion completion) {
        // This reads and calls back synchronously, whereas SVGAPlayer parses on a background
        // thread.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            completion.onComplete(new SVGAVideoEntity(out.toByteArray()));
        } catch (Exception e) {
            completion.onError(e, assetName);
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError(Exception e, String assetName);
    }
}
