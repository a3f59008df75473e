/*
 * Immutable subtitle cue with start and end times in milliseconds and its text, which may hold
 * several lines joined by newlines.
 */
package com.drarelin.business.setting.bgm.bean;

/**
 * 一条字幕：起止时间（ms）和文字
 */
public class SrtEntity {
    private long startTime;
    private long endTime;
    private String textLine;

    public SrtEntity(long startTime, long endTime, String textLine) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.textLine = textLine;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTextLine() {
        return textLine;
    }
}
