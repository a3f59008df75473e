/*
 * Lazily creates one shared object that loads three typefaces from the app's assets, through
 * AppContext's context, on the first getInstance call. Later callers get the cached Typeface
 * objects and the files are not read again.
 */
package com.drarelin.common.notify;

import android.graphics.Typeface;

import com.drarelin.business.AppContext;

public class FontManager {
    private static FontManager instance;
    private Typeface bahnschriftFont;
    private Typeface ubuntuTitleFont;
    private Typeface nscBoldFont;

    private FontManager() {
        // createFromAsset throws when an asset is missing, so a missing font file makes the first
        // getInstance call fail and leaves instance null.
        bahnschriftFont = Typeface.createFromAsset(AppContext.getContext().getAssets(), "BAHNSCHRIFT.TTF");

        ubuntuTitleFont = Typeface.createFromAsset(AppContext.getContext().getAssets(), "UbuntuTitling_Bold.ttf");
        nscBoldFont = Typeface.createFromAsset(AppContext.getContext().getAssets(), "nscbold.otf");
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }

        return instance;
    }

    public Typeface getBahnschriftFont() {
        return bahnschriftFont;
    }

    public Typeface getNscBoldFont() {
        return nscBoldFont;
    }
}
