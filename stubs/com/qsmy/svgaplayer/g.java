/*
 * Stand-in for the SVGA animation player com.qsmy.svgaplayer: the parser (SVGAParser). a(asset, completion)
 * reads the named asset and hands the completion a video item, or the error.
 */
package com.qsmy.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class g {
    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    public void a(String assetName, c completion) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            completion.a(new i(out.toByteArray()));
        } catch (Exception e) {
            completion.a(e, assetName);
        }
    }

    /** ParseCompletion */
    public interface c {
        void a(i videoItem);

        void a(Exception e, String assetName);
    }
}
