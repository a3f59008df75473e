/*
 * Keeps the ordered list of main-screen pager tabs, tracks the current one, and passes lifecycle
 * calls and app events to them. addTabs puts the muyu tab first and adds the music and mine tabs
 * only when VerifyCodeSwitch reports enabled. updatePollingTabs later adds or removes that pair to
 * match the switch, then reselects muyu. selectTab is the only method that changes currentTab.
 */
package com.drarelin.business.main.tab;

import android.app.Activity;
import android.text.TextUtils;

import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.main.callback.TabHolder;
import com.drarelin.business.main.view.pager.MuyuTab;
import com.drarelin.business.main.view.pager.PagerView;
import com.drarelin.business.main.view.pager.SettingsPagerView;
import com.drarelin.business.main.view.pager.SoundPagerView;
import com.drarelin.business.main.view.pager.TaggedPagerView;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;

import java.util.ArrayList;

public class TabManager {
    /**
     * List order is the index reported to the listener, so the muyu tab added first sits at index
     * 0.
     */
    private ArrayList<TaggedPagerView> tabs = new ArrayList<>();

    /**
     * Null until selectTab finds a match; activateCurrent and deactivateCurrent check list
     * membership first, so an unset or removed tab is skipped.
     */
    public TaggedPagerView currentTab;

    private TabHolder.TabListener callback;

    public TabManager(TabHolder.TabListener listener) {
        callback = listener;
    }

    private SoundPagerView musicTab;

    private SettingsPagerView mineTab;

    public void addTabs(Activity activity) {
        MuyuTab muyuTab = new MuyuTab(activity, "_Muyu");
        tabs.add(muyuTab);
        if(VerifyCodeSwitch.isVerifyCodeEnabled()) {
            musicTab = new SoundPagerView(activity, "_Music");
            tabs.add(musicTab);

            mineTab = new SettingsPagerView(activity, "_Mine");
            tabs.add(mineTab);
        }
    }

    public ArrayList<TaggedPagerView> getTabs() {
        return tabs;
    }

    /**
     * Returns false and changes nothing when no tab has the tag; with duplicate tags the first
     * match wins. Example: with tabs [_Muyu, _Music, _Mine], selectTab("_Mine") reports index 2,
     * resumes _Mine with true and pauses the other two with false.
     */
    public boolean selectTab(String tag) {
        boolean found = false;
        for (TaggedPagerView tab : tabs) {
            if (TextUtils.equals(tab.getPagerTag(), tag)) {
                currentTab = tab;
                found = true;
                break;
            }
        }

        if (!found) {
            return false;
        }

        int selectedIndex = tabs.indexOf(currentTab);
        if (selectedIndex != -1 && callback != null) {
            callback.onTabSelected(selectedIndex);
        }

        for (TaggedPagerView tab : tabs) {
            if (TextUtils.equals(currentTab.getPagerTag(), tab.getPagerTag())) {
                tab.onPageResume(true);
            } else {
                tab.onPagePause(false);
            }
        }

        return true;
    }

    public void activateCurrent(boolean isKillProcess) {
        if (tabs.contains(currentTab)) {
            currentTab.onPageResume(false);
        }
    }

    public void deactivateCurrent(boolean isKillProcess) {
        if (tabs.contains(currentTab)) {
            currentTab.onPagePause(false);
        }
    }

    public void dispatchEvent(AppEvent appEvent) {
        for (PagerView tab : tabs) {
            tab.onAppEvent(appEvent);
        }
    }

    public void destroyTabs() {
        for (PagerView tab : tabs) {
            tab.onPageDestroy();
        }
    }

    public void updatePollingTabs(Activity activity) {
        if(VerifyCodeSwitch.isVerifyCodeEnabled()) {
            // Both optional tabs are added together, so the presence of musicTab stands for the
            // pair.
            if (!tabs.contains(musicTab)) {
                musicTab = new SoundPagerView(activity, "_Music");
                tabs.add(musicTab);

                mineTab = new SettingsPagerView(activity, "_Mine");
                tabs.add(mineTab);
            }
        }else{
            if(tabs.contains(musicTab)){
                tabs.remove(musicTab);
                musicTab = null;
            }

            if(tabs.contains(mineTab)){
                tabs.remove(mineTab);
                mineTab = null;
            }
        }
        // Reselecting muyu moves currentTab off a tab that may have just been removed and re-sends
        // its index, since positions may have shifted.
        selectTab("_Muyu");
    }

}
