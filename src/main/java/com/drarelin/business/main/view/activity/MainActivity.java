/*
 * Runs the app's main screen: a ViewPager whose pages come from a TabManager, switched by a bottom
 * tab bar or by the settings and background-music buttons, depending on a verification switch.
 * onCreate binds views, wires listeners, builds the pager, then acts on any launch intent. It
 * registers with the update manager, the app event notifier and MuYuManager, and onDestroy removes
 * those same registrations. Pause and resume are forwarded to the current tab. Back needs a second
 * press within two seconds before the app leaves. When the MuYuManager count hits a milestone, a
 * one-shot SVGA glow plays with three staggered title animations.
 */
package com.drarelin.business.main.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dzaoxian.muyu.R;
import com.qsmy.svgaplayer.SVGACallback;
import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.loader.SVGALoader;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.app.lifecycle.AppEventNotifier;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.main.callback.MainControl;
import com.drarelin.business.main.callback.TabHolder;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.muyu2.PrivacyDialogHelper;
import com.drarelin.business.main.tab.TabManager;
import com.drarelin.business.main.view.widget.MainTabBar;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.setting.SettingActivity;
import com.drarelin.business.setting.bgm.BgmActivity;
import com.drarelin.business.update.core.UpdateManager;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.common.adapter.MainPagerAdapter;
import com.drarelin.common.support.PageNavigator;
import com.drarelin.common.notify.FontManager;
import com.drarelin.lib.common.util.ActivityUtils;
import com.drarelin.lib.common.util.ThreadUtils;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity
        implements View.OnClickListener,
        TabHolder.TabListener, Observer {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Set by onPause and cleared by onResume; onKeyUp skips the double-back handling while it is
     * true.
     */
    private boolean isPaused;
    private TabManager pageController;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private MainTabBar tabBar;
    private ImageView settingButton;
    private ImageView bgmButton;
    private RelativeLayout glowLayout;
    private SVGAImageView svgaView;
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;
    private int loopCounter = 0;
    /**
     * Kept so that onDestroy can remove the exact listener instance added in setupListeners.
     */
    private MainControl countListener;


    @Override
    protected boolean shouldWrapContentView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved state, so the superclass chain restores nothing and the
        // screen is rebuilt fresh each time.
        super.onCreate(null);
        setContentView(R.layout.c);

        // Views must be bound before listeners and the pager use them; bindViews also sets the
        // initial tab-bar and button visibility.
        bindViews();
        setupListeners();
        setupPager();
        handleLaunchIntent();

        UpdateManager.getInstance().checkForUpdate(activity);
        UpdateManager.getInstance().registerObserver();
        // Makes update() receive app events until onDestroy deletes this observer.
        AppEventNotifier.getInstance().addObserver(this);

        ActivityLog.reportPageShow("1010002");
        PrivacyDialogHelper.checkPrivacy(this, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.kd);
        tabBar = findViewById(R.id.h9);
        settingButton = findViewById(R.id.dj);
        bgmButton = findViewById(R.id.dd);
        glowLayout = findViewById( R.id.g0 );
        svgaView = findViewById( R.id.h4 );
        firstTitle = findViewById( R.id.j9 );
        secondTitle = findViewById( R.id.j_ );
        thirdTitle = findViewById( R.id.ja );
        firstTitle.setTypeface( FontManager.getInstance().getNscBoldFont() );
        secondTitle.setTypeface( FontManager.getInstance().getNscBoldFont() );
        thirdTitle.setTypeface( FontManager.getInstance().getNscBoldFont() );
        updateTabVisibility();
    }

    private void setupPager() {
        pageController = new TabManager(this);
        pageController.addTabs(this);
        pagerAdapter = new MainPagerAdapter(pageController.getTabs());
        // Keeps three pages on either side of the current one attached, so switching tabs does not
        // tear pages down.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // Opens on the "_Muyu" tab by default.
        pageController.selectTab("_Muyu");
    }

    private void setupListeners() {
        tabBar.setTabClickCallback(new MainTabBar.OnTabClickListener() {
            @Override
            public void onMuyuTabClick(boolean isRepeat) {
                // A click on the tab that is already selected is ignored, so the page is not
                // reselected.
                if (isRepeat)
                    return;
                pageController.selectTab("_Muyu");
            }

            @Override
            public void onMineTabClick(boolean isRepeat) {
                if (isRepeat)
                    return;
                pageController.selectTab("_Mine");
            }

            @Override
            public void onMusicTabClick(boolean isRepeat) {
                if (isRepeat)
                    return;
                pageController.selectTab("_Music");
            }
        });

        settingButton.setOnClickListener(this);
        bgmButton.setOnClickListener(this);

        MuYuManager.getInstance().addListener(countListener = new MainControl() {
            @Override
            public void onCountChanged(int count) {
                // Only exact matches trigger the animation: counts 108 and 1080 play it, while 109
                // or 2160 do not.
                if ((count == 108) || (count == 1080) ) {
                    playMilestoneAnimation();
                }
            }

            @Override
            public void onSkinChanged(int skin) {
            }

            @Override
            public void onAutoKnockChanged(boolean autoKnock) {

            }
        });
    }

    @Override
    public void onTabSelected(int index) {
        // Passing false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dd:
                ActivityLog.reportEntryClick("1010005");
                ActivityUtils.startActivity(this, BgmActivity.class);
                break;
            case R.id.dj:
                ActivityLog.reportEntryClick("1010004");
                ActivityUtils.startActivity(this, SettingActivity.class);
                break;
        }
    }

    private void handleBackPress() {
        // With a first press at time t, a second press at t+1500 gives 1500, which is not over
        // 2000, so the app exits. A press at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastShortcuts.showResId(R.string.b0);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // Sends the whole task to the background instead of finishing it. Only if that returns
        // false is the process ended.
        if (!moveTaskToBack(true)) {
            System.exit(0);
        }
    }

    private void handleLaunchIntent() {
        Intent launchIntent = getIntent();
        if (launchIntent == null)
            return;

        int targetTab =
                launchIntent.getIntExtra(
                        "intent_tag",
                        0);
        // An extra of 0, or no extra at all, means no target page was requested.
        if (targetTab == 0)
            return;

        String tabUrl =
                launchIntent.getStringExtra(
                        "intent_url");

        PageNavigator.openExternalPage(this, targetTab, tabUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Tells the currently shown tab it is active again; onPause does the reverse.
        pageController.activateCurrent(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        pageController.deactivateCurrent(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For back, super is skipped, so the default handling that would close the activity is not
        // reached and the double-press logic decides instead. While paused, back goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isPaused) {
            handleBackPress();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down tab pages and then removes every registration made in onCreate and
        // setupListeners.
        pageController.destroyTabs();
        AppEventNotifier.getInstance().deleteObserver(this);
        UpdateManager.getInstance().unregisterObserver();
        MuYuManager.getInstance().removeListener(countListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-runs the launch-intent handling, which reads getIntent() again rather than the
        // returned data.
        if (requestCode == 1001) {
            handleLaunchIntent();
        }
    }

    private void updateTabVisibility() {
        boolean verifyCodeEnabled =
                VerifyCodeSwitch.isVerifyCodeEnabled();

        // The tab bar and the two top buttons are always shown as alternatives: exactly one of the
        // two sets is visible.
        if (verifyCodeEnabled) {
            tabBar.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            bgmButton.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            bgmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other notifier payloads are ignored.
        if (!(arg instanceof AppEvent)) {
            return;
        }

        AppEvent event = (AppEvent) arg;
        // Every event reaches the tabs before the code check below.
        pageController.dispatchEvent(event);

        // event code 7 rebuilds the tab layout and pages
        if (event.getCode() == 7) {
            updateTabVisibility();
            pageController.updatePollingTabs(activity);
            // Called after the tab list changes so the pager picks up the new set of pages.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void playMilestoneAnimation() {
        // Alpha is reset because the previous run's fade leaves the glow layer at 0.
        glowLayout.setAlpha( 1f );
        glowLayout.setVisibility( View.VISIBLE );
        svgaView.setLoops( 1 );
        // One loop, and the last frame stays on screen after stopping, until onFinished fades the
        // glow out over 500 ms.
        svgaView.setClearsAfterStop( false );
        svgaView.setCallback( new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                ObjectAnimator animator = ObjectAnimator.ofFloat( glowLayout, "alpha", 1.f, 0.f );
                animator.setDuration( 500 );
                animator.start();
            }

            @Override
            public void onRepeat() {

            }
        } );
        loopCounter = 0;
        startTextAnimations();
        SVGALoader.play( svgaView, "foguang.svga" );

    }

    private void startTextAnimations() {
        // 45dp in pixels; at density 3 this is 135px. The first title moves 0 to -270, the second
        // 135 to -135 after 800 ms, and the third 270 to 0 after 1600 ms. They end stacked one
        // offset apart, and each starts as the previous 800 ms animation ends.
        int offset = DensityUtils.dp2px( 45 );

        animateTranslation( firstTitle,0, -offset * 2 );
        // Hides all three titles so the second and third stay invisible until their delayed start.
        firstTitle.setAlpha( 0f );
        secondTitle.setAlpha( 0f );
        thirdTitle.setAlpha( 0f );


        ThreadUtils.getMainHandler().postDelayed( new Runnable() {
            @Override
            public void run() {
                animateTranslation( secondTitle,offset, -offset );
            }
        }, 800 );

        ThreadUtils.getMainHandler().postDelayed( new Runnable() {
            @Override
            public void run() {
                animateTranslation( thirdTitle,offset * 2, 0 );
            }
        }, 1600 );

    }

    /**
     * Runs two independent 800 ms animators together: translationY from `from` to `to`, and alpha
     * from 0 to 1.
     */
    private void animateTranslation( View view, int from, int to ) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat( view,"translationY", from, to );
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat( view,"alpha", 0f, 1f );

        translationAnimator.setDuration( 800 );
        translationAnimator.start();

        alphaAnimator.setDuration( 800 );
        alphaAnimator.start();

    }
}
