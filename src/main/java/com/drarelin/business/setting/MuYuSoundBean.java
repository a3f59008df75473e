/*
 * Value object for one sound, either a knock sound or a background track. It carries an id, a
 * display name, raw resource ids for the audio and the subtitles, and three flags. Only the select
 * flag can change; it starts false and holds the current choice.
 */
package com.drarelin.business.setting;

/**
 * 敲击音效 / 背景音乐
 */
public class MuYuSoundBean {
    private int soundId;
    private String soundName;
    private int soundRes;
    /**
     * Subtitle raw resource; 0 is passed for sounds that have no subtitles.
     */
    private int srtRes;
    private boolean select;
    private boolean payRes;
    private boolean cloudCtrRes;

    public MuYuSoundBean(int soundId, String soundName, int soundRes, int srtRes, boolean payRes, boolean cloudCtrRes) {
        this.soundId = soundId;
        this.soundName = soundName;
        this.soundRes = soundRes;
        this.srtRes = srtRes;
        this.payRes = payRes;
        this.cloudCtrRes = cloudCtrRes;
    }

    public int getSoundId() {
        return soundId;
    }

    public String getSoundName() {
        return soundName;
    }

    public int getSoundRes() {
        return soundRes;
    }

    public int getSrtRes() {
        return srtRes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPayRes() {
        return payRes;
    }

    public boolean isCloudCtrRes() {
        return cloudCtrRes;
    }
}
