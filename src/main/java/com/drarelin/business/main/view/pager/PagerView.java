/*
 * Base frame view for a pager page. It forwards the page lifecycle calls (resume, pause, destroy)
 * to an optional MainView callback, and it holds a start time, a scroll offset and a scroll
 * listener for subclasses. If no callback is set, those lifecycle calls do nothing here.
 * Subclasses override them and call super first, and override onAppEvent to react to app events.
 */
package com.drarelin.business.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.main.callback.MainView;

public class PagerView extends FrameLayout implements MainView {
    protected long startTime;
    protected int scrollOffsetY;
    protected OnPagerViewScrollListener onPagerViewScrollListener;
    private MainView pagerCallback;

    public PagerView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Every instance gets the same view id from resources.
        setId(R.id.am);
    }

    @Override
    public void onPageResume(boolean selected) {
        if (pagerCallback != null) {
            pagerCallback.onPageResume(selected);
        }
    }

    @Override
    public void onPagePause(boolean isVisible) {
        if (pagerCallback != null) {
            pagerCallback.onPagePause(isVisible);
        }
    }

    @Override
    public void onPageDestroy() {
        if (pagerCallback != null) {
            pagerCallback.onPageDestroy();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getScrolOffsetY() {
        return scrollOffsetY;
    }

    public void setPagerCallback(MainView pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    public void setOnPagerViewScrollListener(OnPagerViewScrollListener onPagerViewScrollListener) {
        this.onPagerViewScrollListener = onPagerViewScrollListener;
    }

    /**
     * Left empty, so a page ignores app events unless a subclass overrides this.
     */
    public void onAppEvent(AppEvent appEvent) {

    }

    public interface OnPagerViewScrollListener {

    }

}
