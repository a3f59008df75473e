package com.drarelin.business.app.lifecycle;

import com.drarelin.business.app.event.AppEvent;
import com.drarelin.lib.common.util.ThreadUtils;

import java.util.Observable;

/**
 * AppEvent通知器
 */

public class AppEventNotifier extends Observable {

    private static volatile AppEventNotifier instance;

    private AppEventNotifier() {

    }

    public static AppEventNotifier getInstance() {
        if(instance == null) {
            synchronized (AppEventNotifier.class) {
                if(instance == null) {
                    instance = new AppEventNotifier();
                }
            }
        }
        return instance;
    }

    public void postEvent(int code) {
        AppEvent event = new AppEvent();
        event.setCode(code);
        dispatchEvent(event);
    }

    public void dispatchEvent(final AppEvent event) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(event);
            }
        });
    }
}
