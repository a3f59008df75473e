/*
 * Listener notified of changes to today's knock count, the skin and the auto-knock mode.
 */
package com.drarelin.business.main.callback;

/**
 * MuYuManager 的监听：今日敲击次数、皮肤、自动敲击模式
 */
public interface MainControl {

    void onCountChanged(int count);

    void onSkinChanged(int skin);

    void onAutoKnockChanged(boolean autoKnock);
}
