/*
 * Bottom tab bar that inflates three tab views, marks the clicked one as selected and forwards
 * each click to a callback, with a flag that tells whether that tab was already selected. The muyu
 * tab is selected at construction. Selection is updated even when no callback is set.
 */
package com.drarelin.business.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dzaoxian.muyu.R;

/**
 * 首页底部tab栏: 木鱼、音乐、我的
 */
public class MainTabBar extends LinearLayout implements View.OnClickListener {

    public interface OnTabClickListener {
        void onMuyuTabClick(boolean isRepeat);

        void onMineTabClick(boolean isRepeat);

        void onMusicTabClick(boolean isRepeat);
    }

    private OnTabClickListener tabClickCallback;
    private View muyuTab;
    private View musicTab;
    private View mineTab;
    /**
     * Currently selected tab, compared by reference in onClick to detect a repeat click.
     */
    private View selectedTab;

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_tab_bar, this);
        muyuTab = findViewById(R.id.tab_muyu);
        musicTab = findViewById(R.id.tab_music);
        mineTab = findViewById(R.id.tab_mine);
        muyuTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        selectTab(muyuTab);
    }

    public void setTabClickCallback(OnTabClickListener callback) {
        tabClickCallback = callback;
    }

    private void selectTab(View tab) {
        selectedTab = tab;
        muyuTab.setSelected(tab == muyuTab);
        musicTab.setSelected(tab == musicTab);
        mineTab.setSelected(tab == mineTab);
    }

    @Override
    public void onClick(View view) {
        // Must be computed before selectTab replaces selectedTab, otherwise every click would look
        // like a repeat.
        boolean isRepeat = view == selectedTab;
        selectTab(view);
        if (tabClickCallback == null) {
            return;
        }
        if (view == muyuTab) {
            tabClickCallback.onMuyuTabClick(isRepeat);
        } else if (view == musicTab) {
            tabClickCallback.onMusicTabClick(isRepeat);
        } else {
            tabClickCallback.onMineTabClick(isRepeat);
        }
    }
}
