/*
 * Background music settings page. It loads the on/off state, volume and track list from the
 * MuYuManager singleton into a switch, a seek bar and a two-column grid. It then attaches
 * listeners that write each change back and start or stop playback. Picking a track also turns the
 * music on if it was off. A bottom view follows the verify-code switch and is rechecked on app
 * event 7.
 */
package com.drarelin.business.main.view.pager;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.view.MuYuSoundAdapter;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.common.view.widget.SwitchButton;

public class SoundPagerView extends TaggedPagerView {
    private SwitchButton soundSwitch;
    private SeekBar volumeSeekBar;
    private RecyclerView soundRecyclerView;
    private MuYuSoundAdapter soundAdapter;
    private Activity activity;
    private View bottomView;

    public SoundPagerView(@NonNull Activity activity, String tag) {
        super(activity, tag);
        this.activity = activity;
        setupView();
        loadSettings();
        setupListeners();
    }

    private void setupView() {
        inflate(activity, R.layout.g, this);
        soundRecyclerView = findViewById(R.id.ao);
        soundSwitch = findViewById(R.id.h7);
        volumeSeekBar = findViewById(R.id.kk);
        bottomView = findViewById(com.xm.xmlog.R.id.bottom);
    }

    private void loadSettings() {
        // The reported material is "1" when music is on and "2" when off, the same coding the
        // switch listener uses.
        ActivityLog.reportEntryShowWithMaterial("", MuYuManager.getInstance().isBgmOpen()? "1": "2");

        soundSwitch.setChecked(MuYuManager.getInstance().isBgmOpen());
        // Volume is scaled by 100 and truncated to the seek bar's int progress, so 0.555 becomes
        // 55; onProgressChanged divides by 100 again.
        int curVolume = (int) (MuYuManager.getInstance().getBgmVolume()*100);
        volumeSeekBar.setProgress(curVolume);

        int itemSize = DensityUtils.dpToPx(44);
        soundAdapter = new MuYuSoundAdapter(activity, MuYuManager.getInstance().getBgmSoundList(), itemSize, new MuYuSoundAdapter.SoundSelectListener() {
            @Override
            public void onSoundSelected(MuYuSoundBean soundBean) {

                ActivityLog.reportEntryClickWithMaterial("", soundBean.getSoundName());

                MuYuManager.getInstance().setBgmSound(soundBean);
                // A pick while the music is off turns it on in both the manager and the switch
                // before playing.
                if (!MuYuManager.getInstance().isBgmOpen()) {
                    MuYuManager.getInstance().setBgmOpen(true);
                    soundSwitch.setChecked(true);
                }
                MuYuManager.getInstance().playBgm();
            }
        });
        // Two columns with a fixed 44dp item size, unlike the five screen-derived columns of the
        // knock sound grid.
        soundRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        soundRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int index = params.getSpanIndex();
                // realIndex is 1 for span 0 and 0 for span 1. So the left column gets half of the
                // 15dp gap on its right and the right column half on its left; at 3 px per dp each
                // side gets 45 / 2 = 22 px.
                int realIndex = (index + 1) % 2;
                if (realIndex == 1) {
                    outRect.right = DensityUtils.dpToPx(15) / 2;
                } else if (realIndex == 0) {
                    outRect.left = DensityUtils.dpToPx(15) / 2;
                }
                outRect.bottom = DensityUtils.dpToPx(13);
            }
        });
        soundRecyclerView.setAdapter(soundAdapter);
        // Runs once here; afterwards only app event 7 reruns it.
        updateBottomVisibility();
    }

    private void setupListeners() {
        soundSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                ActivityLog.reportEntryClickWithMaterial("", isChecked? "1": "2");

                MuYuManager.getInstance().setBgmOpen(isChecked);
                if (isChecked) {
                    MuYuManager.getInstance().playBgm();
                } else {
                    MuYuManager.getInstance().stopBgm();
                }
            }
        });

        // Attached after loadSettings, so the initial setProgress does not write the volume back.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MuYuManager.getInstance().setBgmVolume(progress/100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void updateBottomVisibility() {
        if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
            bottomView.setVisibility(VISIBLE);
        } else {
            bottomView.setVisibility(GONE);
        }
    }

    @Override
    public void onAppEvent(AppEvent event) {
        // Null events are ignored, and codes other than 7 do nothing.
        if (event != null){
            int eventId = event.getCode();
            switch (eventId){
                case 7:
                    updateBottomVisibility();
                    break;
            }
        }
    }

}
