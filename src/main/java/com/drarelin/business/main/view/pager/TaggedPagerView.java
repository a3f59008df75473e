/*
 * Pager page that also keeps the string tag given at construction, readable through getPagerTag.
 */
package com.drarelin.business.main.view.pager;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 带有tag的父类PagerView<br>
 */
public class TaggedPagerView extends PagerView {
    private String pagerTag;

    public TaggedPagerView(@NonNull Context context, String tag) {
        super(context);
        this.pagerTag = tag;
    }

    public String getPagerTag() {
        return pagerTag;
    }
}
