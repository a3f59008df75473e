/*
 * Application entry point that stores itself in a static field and then runs startup steps in a
 * fixed order: URL and app id config, the toast patch, foreground tracking, the Fresco image
 * pipeline and SDK pre-init. Work that needs privacy consent runs here only when DeviceParams
 * reports the policy as agreed; otherwise this method skips it.
 */
package com.drarelin.business;

import android.app.Application;
import android.content.Context;

import com.drarelin.business.app.account.config.AppIdConfig;
import com.drarelin.business.app.base.ForegroundTracker;
import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.common.toast.ToastServicePatcher;
import com.drarelin.business.startup.SdkInitializer;
import com.drarelin.business.welcome.init.AppInitializer;
import com.drarelin.lib.common.image.pipeline.PipelineConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;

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
        // Set before any init step so that code called by those steps gets a non-null context from
        // getContext and getApplication; both return null before onCreate.
        application = this;
        UrlConfig.init(this, false);
        AppIdConfig.load(this);
        ToastServicePatcher.patchToastService();
        ForegroundTracker.register(this);
        Fresco.initialize(this, PipelineConfigFactory.buildConfig(this));
        SdkInitializer.preInit(this);
        if (DeviceParams.isPrivacyPolicyAgreed()) {
            AppInitializer.initDelayed(this);
        }
    }
}
