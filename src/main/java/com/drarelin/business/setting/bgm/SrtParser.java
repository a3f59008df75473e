/*
 * Reads an SRT subtitle raw resource into a list of timed cues and finds the cue that covers a
 * playback position. loadSrt walks the lines as a small state machine: a timing line opens a cue,
 * the non-empty lines after it gather its text, and a blank line or the end of the file closes it.
 * findCue tries the caller's current cue before scanning the whole list.
 */
package com.drarelin.business.setting.bgm;

import android.content.Context;

import com.drarelin.business.setting.bgm.bean.SrtEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SRT字幕解析：序号、"hh:mm:ss,mmm --> hh:mm:ss,mmm"、文字行，空行分隔
 */
public class SrtParser {
    /**
     * Matches a whole line holding a start and an end timestamp; groups 1 to 4 hold the start and
     * groups 5 to 8 the end.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+),(\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+),(\\d+)");

    public static List<SrtEntity> loadSrt(Context context, int rawRes) {
        List<SrtEntity> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawRes), StandardCharsets.UTF_8))) {
            Matcher time = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips a byte order mark and surrounding spaces, so the first line and padded
                // lines still match.
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIME.matcher(line);
                // A new timing line discards any text gathered so far; the cue itself is added
                // later, at a blank line or at the end of the file.
                if (m.matches()) {
                    time = m;
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    addEntity(list, time, text);
                    time = null;
                } else if (time != null) {
                    text.append(text.length() == 0 ? "" : "\n").append(line);
                }
            }
            // Closes a final cue when the file does not end with a blank line.
            addEntity(list, time, text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void addEntity(List<SrtEntity> list, Matcher time, StringBuilder text) {
        if (time != null) {
            list.add(new SrtEntity(toMillis(time, 1), toMillis(time, 5), text.toString()));
        }
    }

    private static long toMillis(Matcher m, int group) {
        // Example: 01:02:03,456 gives 3600000 + 120000 + 3000 + 456 = 3723456 ms.
        return Long.parseLong(m.group(group)) * 3600000 + Long.parseLong(m.group(group + 1)) * 60000
                + Long.parseLong(m.group(group + 2)) * 1000 + Long.parseLong(m.group(group + 3));
    }

    /**
     * 当前位置所在的字幕，先看当前这条，没有则返回null
     */
    public static SrtEntity findCue(List<SrtEntity> list, SrtEntity current, long position) {
        // Intervals are half-open: a position equal to a cue's end time does not belong to that
        // cue.
        if (current != null && position >= current.getStartTime() && position < current.getEndTime()) {
            return current;
        }
        // Linear scan that returns the first covering cue; null when the position falls in a gap,
        // before the first cue or after the last.
        for (SrtEntity entity : list) {
            if (position >= entity.getStartTime() && position < entity.getEndTime()) {
                return entity;
            }
        }
        return null;
    }
}
