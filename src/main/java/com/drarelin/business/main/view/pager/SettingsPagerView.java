/*
 * Settings page built from a layout. It reads the knock options from the MuYuManager singleton
 * into its widgets, then attaches listeners that write each change straight back, so most options
 * are saved as soon as they change. The floating text is the exception: typing only sets the dirty
 * flag, and the text is saved in onPagePause, after a remote check when it is not empty. Clicks on
 * the action rows open dialogs, share targets, the system app settings page or an app market. App
 * events with code 7 re-evaluate which rows the verify-code switch shows.
 */
package com.drarelin.business.main.view.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.login.guest.GuestLoginHelper;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.copywriting.CopywritingApi;
import com.drarelin.business.setting.view.MuYuSoundAdapter;
import com.drarelin.business.setting.view.dialog.ShareDialog;
import com.drarelin.business.setting.view.dialog.AddWidgetDialog;
import com.drarelin.business.setting.view.dialog.BushiPayDialog;
import com.drarelin.business.setting.view.dialog.ChoiceDialog;
import com.drarelin.business.share.ShareContent;
import com.drarelin.business.share.ShareUtils;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.business.utils.SoundPlayer;
import com.drarelin.common.view.widget.SwitchButton;
import com.drarelin.common.view.widget.TimeSetView;
import com.drarelin.common.view.widget.TwoItemSelectButton;
import com.drarelin.lib.common.util.BitmapUtils;
import com.drarelin.lib.common.util.ClickThrottle;
import com.drarelin.lib.common.util.ScreenUtils;
import com.drarelin.lib.common.util.SystemUtils;

public class SettingsPagerView extends TaggedPagerView implements View.OnClickListener {
    /**
     * True when the edit box text differs from the stored floating text; it is cleared only after
     * a non-empty text passes the remote check.
     */
    public boolean dirty;
    private EditText floatEditText;
    private TwoItemSelectButton knockModeButton;
    private TwoItemSelectButton skinButton;
    private TimeSetView intervalSetView;
    private SwitchButton vibratorSwitch;
    private BushiPayDialog bushiPayDialog;
    private RecyclerView soundRecyclerView;
    private MuYuSoundAdapter soundAdapter;
    private RelativeLayout skinLayout;
    private LinearLayout intervalLayout;
    private String title;
    private Activity activity;
    private View bottomView;
    private LinearLayout pollingLayout;

    /**
     * Listeners are attached last, so values set while loading are not written back through them,
     * and the text watcher does not see the initial text.
     */
    public SettingsPagerView(@NonNull Activity activity, String tag) {
        super(activity, tag);
        this.activity = activity;
        setupView();
        loadSettings();
        setupListeners();
    }

    private void setupView() {
        inflate(activity, R.layout.b0, this);
        floatEditText = findViewById(R.id.cb);
        knockModeButton = findViewById(R.id.dq);
        skinButton = findViewById(R.id.f4);
        skinLayout = findViewById(R.id.g8);
        intervalLayout = findViewById(R.id.dz);
        pollingLayout = findViewById(R.id.e1);
        intervalSetView = findViewById(R.id.i3);
        soundRecyclerView = findViewById(R.id.f5);
        vibratorSwitch = findViewById(R.id.h8);
        bottomView = findViewById(com.xm.xmlog.R.id.bottom);
        View polling = findViewById(R.id.as);
        // This entry and the polling layout take opposite visibilities from the same switch: the
        // entry shows only when verify code is off.
        polling.setVisibility(VerifyCodeSwitch.isVerifyCodeEnabled() ? GONE : VISIBLE);
        polling.setOnClickListener(this);
        findViewById(R.id.gp).setOnClickListener(this);
        findViewById(R.id.k4).setOnClickListener(this);
        findViewById(R.id.km).setOnClickListener(this);
        findViewById(R.id.fn).setOnClickListener(this);
        findViewById(R.id.ba).setOnClickListener(this);

        updatePollingVisibility();
    }

    /**
     * Shows the polling layout and the bottom view together when verify code is enabled, and hides
     * both otherwise; app event 7 reruns this.
     */
    private void updatePollingVisibility() {
        if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
            pollingLayout.setVisibility(VISIBLE);
            bottomView.setVisibility(VISIBLE);
        } else {
            pollingLayout.setVisibility(GONE);
            bottomView.setVisibility(GONE);
        }

    }

    private void loadSettings() {
        String strFloat = MuYuManager.getInstance().getKnockFloatText();
        // An empty stored text leaves the edit box with its layout default.
        if (!TextUtils.isEmpty(strFloat)) {
            floatEditText.setText(strFloat);
        }

        vibratorSwitch.setChecked(MuYuManager.getInstance().isKnockVibrator());
        intervalSetView.setTimeInterval(MuYuManager.getInstance().getKnockInterval());
        knockModeButton.selectItem(MuYuManager.getInstance().isAutoKnockModel() ? 1 : 0);
        // Manual mode shows the skin row and hides the interval row; auto mode does the reverse,
        // which is the same pairing the knock mode callbacks apply later.
        if (!MuYuManager.getInstance().isAutoKnockModel()) {
            skinLayout.setVisibility(VISIBLE);
            intervalLayout.setVisibility(GONE);
        } else {
            skinLayout.setVisibility(GONE);
            intervalLayout.setVisibility(VISIBLE);
        }
        // Item width splits the screen width, less 30dp of outer margin and four 17dp gaps, among
        // the five grid columns. For example, at 1080 px wide and 3 px per dp: (1080 - 90 - 204) /
        // 5 = 157 px after integer division.
        int itemSize = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(30) - DensityUtils.dpToPx(17) * 4) / 5;
        soundAdapter = new MuYuSoundAdapter(activity, MuYuManager.getInstance().getSoundList(), itemSize, new MuYuSoundAdapter.SoundSelectListener() {
            @Override
            public void onSoundSelected(MuYuSoundBean soundBean) {

                ActivityLog.reportEntryClickWithMaterial("", soundBean.getSoundName());

                //保存并激活
                MuYuManager.getInstance().setKnockSound(soundBean);
                // The chosen sound is previewed only in manual mode; in auto mode it is just
                // stored.
                if (!MuYuManager.getInstance().isAutoKnockModel()) {
                    SoundPlayer.getInstance().play(soundBean.getSoundRes());
                }
            }
        });
        soundRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        // Every cell gets the same offsets, 2dp left, 15dp right and 14dp below, whatever its
        // column.
        soundRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtils.dpToPx(2);
                outRect.right = DensityUtils.dpToPx(15);
                outRect.bottom = DensityUtils.dpToPx(14);
            }
        });
        soundRecyclerView.setAdapter(soundAdapter);

        // The first matching ROM check picks the title for the add-widget dialog; any other ROM
        // gets the default string.
        if (SystemUtils.isEmuiRom()) {
            title = getResources().getString(R.string.z);
        } else if (SystemUtils.isOppoRom()) {
            title = getResources().getString(R.string.a0);
        } else if (SystemUtils.isVivoRom()) {
            title = getResources().getString(R.string.a2);
        } else {
            title = getResources().getString(R.string.a1);
        }

    }

    private void setupListeners() {
        floatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strFloat = floatEditText.getText().toString();
                // Compares with the stored text on every edit, so typing a change and then undoing
                // it clears the flag again.
                dirty = !TextUtils.equals(strFloat, MuYuManager.getInstance().getKnockFloatText());
            }
        });

        vibratorSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MuYuManager.getInstance().setKnockVibrator(isChecked);
            }
        });

        //敲击模式
        knockModeButton.setOnItemSelcetCallback(new TwoItemSelectButton.OnItemSelectListener() {
            @Override
            public void onFirstSelected() {
                MuYuManager.getInstance().setAutoKnockModel(false);
                skinLayout.setVisibility(VISIBLE);
                intervalLayout.setVisibility(GONE);
            }

            @Override
            public void onSecondSelected() {
                MuYuManager.getInstance().setAutoKnockModel(true);
                skinLayout.setVisibility(GONE);
                intervalLayout.setVisibility(VISIBLE);
            }
        });

        //敲击样子
        skinButton.setOnItemSelcetCallback(new TwoItemSelectButton.OnItemSelectListener() {
            @Override
            public void onFirstSelected() {
                // Skin is stored as 0 for the first item and 1 for the second; onPageResume maps
                // it back the same way.
                MuYuManager.getInstance().setSkin(0);
            }

            @Override
            public void onSecondSelected() {
                MuYuManager.getInstance().setSkin(1);
            }
        });

        //间隔
        intervalSetView.setOnIntervalChangeListener(new TimeSetView.OnIntervalChangeListener() {
            @Override
            public void onIntervalChanged(long interval) {
                MuYuManager.getInstance().setKnockInterval(interval);
            }
        });
    }

    @Override
    public void onPageResume(boolean selected) {
        super.onPageResume(selected);
        if (!DeviceParams.isLoggedIn()) {
            //游客登录
            GuestLoginHelper.loginIfNeeded();
        }

        // Resyncs the skin selector on each resume, mapping any stored skin other than 0 to the
        // second item.
        skinButton.selectItem(MuYuManager.getInstance().getSkin() == 0 ? 0 : 1);
    }

    @Override
    public void onPagePause(boolean isVisible) {
        super.onPagePause(isVisible);
        // When the verify-code switch is off, the pending text is not saved here, and this class
        // calls setKnockFloatText nowhere else.
        if (!VerifyCodeSwitch.isVerifyCodeEnabled()) {
            return;
        }
        if (dirty) {
            // Captured in a final local so the async callback saves the text as it was at pause
            // time, not a later edit.
            final String strFloat = getFloatText();
            if (TextUtils.isEmpty(strFloat)) {
                // An empty text is stored without the remote check, but dirty stays true, so the
                // next pause stores it again.
                MuYuManager.getInstance().setKnockFloatText(strFloat);
            } else {
                CopywritingApi.checkCopywriting(strFloat, new CopywritingApi.CopywritingCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // On approval the text is saved and the flag cleared. On refusal or
                        // failure only a toast shows and dirty stays true, so the next pause sends
                        // the check again.
                        if (result) {
                            MuYuManager.getInstance().setKnockFloatText(strFloat);
                            dirty = false;
                        } else {
                            ToastShortcuts.showText(activity.getString(R.string.float_text_refused));
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastShortcuts.showText(activity.getString(R.string.fa));
                    }
                });
            }
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onClick(View view) {
        // The throttle gate runs before the id switch, so a rejected click does nothing at all,
        // not even the report.
        if (!ClickThrottle.allowClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.as:
                ActivityLog.reportEntryClick("");
                // The pay dialog is created on the first click, and the same instance is shown
                // again on later clicks.
                if (bushiPayDialog == null) {
                    bushiPayDialog = new BushiPayDialog(activity);
                }
                bushiPayDialog.show();
                break;
            case R.id.gp:
                ActivityLog.reportEntryClick("");
                ChoiceDialog.create(activity)
                        .setListener(new ChoiceDialog.ChoiceListener() {
                            @Override
                            public void onChoose(int index) {
                                // Indexes 0 and 1 share the same content with a PNG thumbnail, 2 a
                                // content without a thumbnail, and 3 one with a JPEG thumbnail;
                                // any other index does nothing.
                                switch (index) {
                                    case 0:
                                        ShareUtils.shareToWeChatSession(activity, getWeChatShareContent());
                                        break;
                                    case 1:
                                        ShareUtils.shareToWeChatTimeline(activity, getWeChatShareContent());
                                        break;
                                    case 2:
                                        ShareUtils.shareToQQ(activity, getQQShareContent());
                                        break;
                                    case 3:
                                        ShareUtils.shareToWeibo(activity, getWeiboShareContent());
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.k4:
                ActivityLog.reportEntryClick("");
                ShareDialog.create(activity).show();
                break;
            case R.id.km:
                // Uses the title picked in loadSettings from the ROM checks.
                AddWidgetDialog.create(activity).setTitleText(title).show();
                break;
            case R.id.fn:
                ActivityLog.reportEntryClick("");
                openAppDetail(activity);
                break;
            case R.id.ba:
                ActivityLog.reportEntryClick("");
                openLink(activity.getPackageName());
                break;
        }
    }

    private boolean openAppDetail(Context context) {
        try {
            // Opens the system details page for this app's own package; any failure to start it is
            // swallowed.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
        return false;
    }

    private boolean openLink(String packageName) {
        Intent intent = new Intent();
        // The intent carries only the market URI and no explicit action. If no app can handle it,
        // startActivity throws, a toast is shown and false is returned.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastShortcuts.showText(activity.getString(R.string.no_app_market));
        }
        return false;
    }

    /**
     * Reads the live edit box text, which may differ from the stored text while dirty is true.
     */
    public String getFloatText() {
        return floatEditText.getText().toString();
    }

    /**
     * 分享内容：微信
     */
    private ShareContent getWeChatShareContent() {
        ShareContent content = new ShareContent();
        content.setTitle(activity.getString(R.string.ek));
        content.setDescription(activity.getString(R.string.eh));
        content.setTargetUrl("");
        // The drawable is decoded again on each call and converted to PNG bytes for the thumbnail.
        content.setThumbData(BitmapUtils.toPngBytes(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.bo)));
        content.setType(ShareContent.TYPE_IMAGE);
        return content;
    }

    /**
     * 分享内容：QQ
     */
    private ShareContent getQQShareContent() {
        ShareContent content = new ShareContent();
        content.setTitle(activity.getString(R.string.ek));
        content.setDescription(activity.getString(R.string.eh));
        // Unlike the other two contents, this one sets no thumbnail and no type.
        content.setTargetUrl("");
        return content;
    }

    /**
     * 分享内容：微博
     */
    private ShareContent getWeiboShareContent() {
        ShareContent content = new ShareContent();
        content.setTitle(activity.getString(R.string.ek));
        content.setDescription(activity.getString(R.string.eh));
        content.setTargetUrl("");
        // Same drawable as the first content, but compressed as JPEG.
        content.setThumbData(BitmapUtils.toBytes(BitmapFactory.decodeResource(activity.getResources(),R.drawable.bo),
                Bitmap.CompressFormat.JPEG));
        return content;
    }

    @Override
    public void onAppEvent(AppEvent event) {
        // Null events are ignored; code 7 rechecks the verify-code switch, and other codes do
        // nothing.
        if (event != null){
            int eventId = event.getCode();
            switch (eventId){
                case 7:
                    updatePollingVisibility();
                    break;
            }
        }
    }
}
