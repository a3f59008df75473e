/*
 * Page lifecycle callbacks: resume with selection state, pause with visibility, and destroy.
 */
package com.drarelin.business.main.callback;

public interface MainView {

    void onPageResume(boolean selected);

    void onPagePause(boolean isVisible);

    void onPageDestroy();
}
