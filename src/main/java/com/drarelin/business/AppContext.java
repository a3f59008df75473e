package com.drarelin.business;

import android.app.Application;
import android.content.Context;

public class AppContext extends Application {

    private static Application application;

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
