/*
 * Wooden-fish settings saved as one Gson JSON string in GlobalPrefs under a key the caller
 * chooses. buidCacheConfig loads or creates an instance and binds the key to it. Every setter then
 * rewrites the whole object, so each change costs one serialization and one prefs write. The field
 * initializers are the defaults used when nothing is stored.
 */
package com.drarelin.business.main.bean;

import android.text.TextUtils;

import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.google.gson.Gson;

/**
 * 木鱼配置，以json保存在GlobalPrefs的key下，每次set都会保存
 */
public class MuYuConfigBean {
    /**
     * transient keeps the key out of the JSON. Only buidCacheConfig sets it, so an instance built
     * with the plain constructor has a null key when save runs.
     */
    private transient String cacheKey;

    private int knockSoundId = 1;
    private int bgmSoundId = 101;
    private boolean bgmOpen;
    private float bgmVolume = 0.5f;
    private long knockInterval = 1000;
    private boolean knockVibrator = true;
    private boolean autoKnockModel;
    private int muYuSkin;
    private int todayKnockCount;
    private String knockFloatText = "功德+1";

    public static MuYuConfigBean buidCacheConfig(String key) {
        String json = GlobalPrefs.getString(key, "");
        // An empty stored value skips parsing, and a null parse result also falls through to a
        // fresh default instance below. Malformed JSON is not caught here and throws out of this
        // method.
        MuYuConfigBean config = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MuYuConfigBean.class);
        if (config == null) {
            config = new MuYuConfigBean();
        }
        config.cacheKey = key;
        return config;
    }

    private void save() {
        // Serializes every non-transient field. With the defaults this writes knockSoundId 1,
        // bgmSoundId 101, bgmVolume 0.5 and knockInterval 1000.
        GlobalPrefs.putString(cacheKey, new Gson().toJson(this));
    }

    public int getKnockSoundId() {
        return knockSoundId;
    }

    public void setKnockSoundId(int knockSoundId) {
        this.knockSoundId = knockSoundId;
        save();
    }

    public int getBgmSoundId() {
        return bgmSoundId;
    }

    public void setBgmSoundId(int bgmSoundId) {
        this.bgmSoundId = bgmSoundId;
        save();
    }

    public boolean isBgmOpen() {
        return bgmOpen;
    }

    public void setBgmOpen(boolean bgmOpen) {
        this.bgmOpen = bgmOpen;
        save();
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
        save();
    }

    public long getKnockInterval() {
        return knockInterval;
    }

    public void setKnockInterval(long knockInterval) {
        this.knockInterval = knockInterval;
        save();
    }

    public boolean isKnockVibrator() {
        return knockVibrator;
    }

    public void setKnockVibrator(boolean knockVibrator) {
        this.knockVibrator = knockVibrator;
        save();
    }

    public boolean isAutoKnockModel() {
        return autoKnockModel;
    }

    public void setAutoKnockModel(boolean autoKnockModel) {
        this.autoKnockModel = autoKnockModel;
        save();
    }

    public int getMuYuSkin() {
        return muYuSkin;
    }

    public void setMuYuSkin(int muYuSkin) {
        this.muYuSkin = muYuSkin;
        save();
    }

    public int getTodayKnockCount() {
        return todayKnockCount;
    }

    public void setTodayKnockCount(int todayKnockCount) {
        this.todayKnockCount = todayKnockCount;
        save();
    }

    public String getKnockFloatText() {
        return knockFloatText;
    }

    public void setKnockFloatText(String knockFloatText) {
        this.knockFloatText = knockFloatText;
        save();
    }
}
