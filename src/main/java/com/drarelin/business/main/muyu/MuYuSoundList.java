/*
 * Builds three fixed sound catalogs lazily on first request and keeps them for the life of the
 * instance: knock sounds, background music and cloud-controlled music. The knock list is returned
 * as the same object on every call, so select flags set through it persist. The other two getters
 * return a fresh copy each call, but the copy holds the same bean objects, so selection stored on
 * those beans persists while adding to or removing from the copy does not.
 */
package com.drarelin.business.main.muyu;

import com.dzaoxian.muyu.R;
import com.drarelin.business.setting.MuYuSoundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 敲击音效（同一个列表，选中状态保存在其中）、背景音乐、云控背景音乐列表（每次返回新的列表，音效对象不变，选中状态保存在其中）
 */
public class MuYuSoundList {
    private List<MuYuSoundBean> knockSounds;
    private List<MuYuSoundBean> bgmSounds;
    private List<MuYuSoundBean> cloudSounds;

    public List<MuYuSoundBean> getKnockSounds() {
        if (knockSounds == null) {
            knockSounds = new ArrayList<>();
            // Ids use separate ranges per catalog (1 to 3, 101 to 102, 201), so no id repeats
            // across the three lists.
            knockSounds.add(new MuYuSoundBean(1, "木鱼", R.raw.knock_muyu, 0, false, false));
            knockSounds.add(new MuYuSoundBean(2, "铜磬", R.raw.knock_qing, 0, false, false));
            // Only this knock sound is marked payRes; knock sounds pass 0 as their subtitle
            // resource.
            knockSounds.add(new MuYuSoundBean(3, "颂钵", R.raw.knock_bo, 0, true, false));
        }
        return knockSounds;
    }

    public List<MuYuSoundBean> getBgmSounds() {
        if (bgmSounds == null) {
            bgmSounds = new ArrayList<>();
            bgmSounds.add(new MuYuSoundBean(101, "大悲咒", R.raw.bgm_dabeizhou, R.raw.srt_dabeizhou, false, false));
            bgmSounds.add(new MuYuSoundBean(102, "心经", R.raw.bgm_xinjing, R.raw.srt_xinjing, false, false));
        }
        return new ArrayList<>(bgmSounds);
    }

    public List<MuYuSoundBean> getCloudSounds() {
        if (cloudSounds == null) {
            cloudSounds = new ArrayList<>();
            cloudSounds.add(new MuYuSoundBean(201, "金刚经", R.raw.bgm_jingang, R.raw.srt_jingang, false, true));
        }
        return new ArrayList<>(cloudSounds);
    }
}
