/*
 * Full-screen dialog that alternates a burn animation with a countdown widget, drives their level
 * from microphone volume, and shows subtitle lines from SrtManager. Each show picks one widget at
 * random, starts recording if audio permission is already held or otherwise may show a mic tip,
 * and registers for subtitle lines. dismiss stops the recorder and unregisters. When either widget
 * finishes it hands over to the other, so they keep taking turns while the dialog is open. Tapping
 * the container area closes the dialog.
 */
package com.drarelin.business.main.view.agreement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.permission.PermissionCallback;
import com.drarelin.business.permission.PermissionManager;
import com.drarelin.business.permission.PermissionUtils;
import com.drarelin.business.main.muyu.VolumeRecorder;
import com.drarelin.business.main.muyu2.SrtManager;
import com.drarelin.business.main.view.widget.BurnView;
import com.drarelin.business.main.view.widget.TimeCountDownView;
import com.drarelin.common.notify.FontManager;
import com.drarelin.common.view.widget.GradientColorTextView;
import com.drarelin.lib.common.util.TimeUtils;

import java.util.Random;

public class RecordDialog extends BaseDialog implements VolumeRecorder.VolumeListener, SrtManager.TextListener {

    private Context context;

    /**
     * The constructor is private, so instances come only from here.
     */
    public static RecordDialog create(@NonNull Context context) {
        return new RecordDialog(context);
    }

    private View currentView;

    private VolumeRecorder volumeRecorder;

    private FrameLayout widgetContainer;

    private LinearLayout micTipView;

    private GradientColorTextView hintText;

    private BurnView burnView;

    private TimeCountDownView countDownView;

    private RecordDialog(@NonNull Context context) {
        super(context, R.style.fc);
        this.context = context;
        // Views and window are set up here, but the widgets are only built when show runs.
        initView(context);
        setupWindow();
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.ac, null));
        widgetContainer = findViewById(R.id.bb);
        micTipView = findViewById(R.id.e5);
        hintText = findViewById(R.id.jv);
        Typeface typeface = FontManager.getInstance().getNscBoldFont();
        hintText.setTypeface(typeface);
        // The hint text fades between a translucent and an opaque form of the same grey.
        int startColor = Color.parseColor("#59D9D9D9");
        int endColor = Color.parseColor("#D9D9D9");
        hintText.setColors(startColor, endColor);

        micTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLog.reportEntryClick("1010016");

                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                // On grant the tip is hidden and recording starts at once; a denial leaves the tip
                // in place.
                PermissionManager.getInstance().requestPermissions((Activity) RecordDialog.this.context, permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        micTipView.setVisibility(View.GONE);
                        startVolumeRecorder();
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });

        widgetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialog.this.dismiss();
            }
        });
    }

    private void setupWidgets() {
        Random random = new Random();
        // nextInt(2) returns 0 or 1, so each widget is shown first about half the time.
        if (random.nextInt(2) == 0) {
            showBurnView();
        } else {
            showCountDownView();
        }

        checkMicPermission();

        // Registered on every show and removed in dismiss, so each show/dismiss pair adds and then
        // drops one listener.
        SrtManager.getInstance().addListener(this);
    }

    private void checkMicPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // When the context is not an Activity, neither the recorder nor the tip is started here.
        if (context instanceof Activity) {
            if (PermissionUtils.hasPermissions((Activity) context, permissions)) {
                startVolumeRecorder();
                micTipView.setVisibility(View.GONE);
            } else {
                long lastShowTime = GlobalPrefs.getLong("key_last_show_mic_tips_cache_time", 0L);
                // the mic tip is shown at most once a day
                if (!TimeUtils.isSameDay(lastShowTime)) {
                    micTipView.setVisibility(View.VISIBLE);

                    ActivityLog.reportEntryShow("1010016");

                    GlobalPrefs.putLong("key_last_show_mic_tips_cache_time", System.currentTimeMillis());
                }
            }
        }
    }

    private void startVolumeRecorder() {
        // The recorder is created once and restarted on later shows, since dismiss only stops it.
        if (volumeRecorder == null) {
            volumeRecorder = new VolumeRecorder(this);
        }
        volumeRecorder.startRecording();
    }


    private void showBurnView() {
        if (burnView == null) {
            burnView = new BurnView(context);
            burnView.setOnBurnListener(new BurnView.BurnListener() {
                @Override
                public void onBurnFinish() {
                    // Burn finishing switches to the countdown and hides the mic tip.
                    showCountDownView();
                    micTipView.setVisibility(View.GONE);
                }
            });
        }

        // The cached widget is restarted and swapped into the container, which holds only the
        // current widget; currentView tells onVolumeChanged which one to feed.
        burnView.playAnimation();

        currentView = burnView;

        widgetContainer.removeAllViews();
        widgetContainer.addView(burnView);
    }

    private void showCountDownView() {
        if (countDownView == null) {
            countDownView = new TimeCountDownView(context);
            countDownView.setOnTimeCountDownListener(new TimeCountDownView.TimeCountDownListener() {
                @Override
                public void onCountDownFinish() {
                    showBurnView();
                    micTipView.setVisibility(View.GONE);
                }
            });

        }

        countDownView.startCountDown();

        currentView = countDownView;

        widgetContainer.removeAllViews();
        widgetContainer.addView(countDownView);
    }


    @Override
    public void onLine(String line) {
        // A null or empty line hides the hint instead of showing blank text.
        if (!TextUtils.isEmpty(line)) {
            hintText.setText(line);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVolumeChanged(double volume) {
        // There are only two levels: a volume above 60 gives 45 and anything else gives 15, so 72
        // gives 45 while exactly 60 gives 15.
        int level = 15;
        if (volume > 60) {
            level = 45;
        }
        if (currentView instanceof TimeCountDownView) {
            countDownView.setCountDownLevel(level);

        } else if (currentView instanceof BurnView) {
            burnView.setBurnLevel(level);
        }
    }

    @Override
    public void show() {
        super.show();
        setupWidgets();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The recorder exists only if recording started during some show, so it may still be null
        // here.
        if (volumeRecorder != null) {
            volumeRecorder.stopRecording();
        }
        SrtManager.getInstance().removeListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        // R.style.f supplies the window animations, and the match-parent sizes below stretch the
        // dialog over the whole screen.
        window.setWindowAnimations(R.style.f);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
