/*
 * Feeds a ViewPager from a list of ready-made page views. Each page object is the view itself: it
 * is added to the container when shown and removed when destroyed. The list is kept by reference,
 * so the page count follows any later change to it.
 */
package com.drarelin.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 首页各个tab页面的adapter
 */
public class MainPagerAdapter extends PagerAdapter {
    private ArrayList<? extends View> tabs;

    public MainPagerAdapter(ArrayList<? extends View> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View tab = tabs.get(position);
        // addView throws if the view already has a parent, so a page view must not be attached
        // anywhere else when the pager asks for it.
        container.addView(tab);
        return tab;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // tab变化时(事件7)全部重建
        return POSITION_NONE;
    }
}
