/*
 * Singleton that turns a subtitle resource into timed text lines kept in step with BgmPlayer
 * playback. loadSrt resets state, then parses the resource on a new thread, fills srtList and
 * starts updateRunnable. Every 500 ms that runnable asks SrtParser.findCue for the cue at the
 * player position and posts changes to TextListeners on the main thread. reset clears the cues,
 * stops polling and sends listeners an empty line.
 */
package com.drarelin.business.main.muyu2;

import android.content.Context;
import android.os.Handler;

import com.drarelin.business.setting.bgm.BgmPlayer;
import com.drarelin.business.setting.bgm.SrtParser;
import com.drarelin.business.setting.bgm.bean.SrtEntity;
import com.drarelin.lib.common.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrtManager {

    private static SrtManager instance;

    /**
     * Copy-on-write, so the parse thread's addAll and the poll's reads do not conflict.
     */
    private List<SrtEntity> srtList;
    private CopyOnWriteArrayList<TextListener> listeners;
    /**
     * The last cue emitted, passed to findCue and used to tell when a cue has just ended.
     */
    private SrtEntity currentSrt;
    private Handler handler;

    private SrtManager() {
        srtList = new CopyOnWriteArrayList<>();
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // so that thread must have a Looper.
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<>();
    }

    public static SrtManager getInstance() {
        if (instance == null) {
            synchronized (SrtManager.class) {
                if (instance == null) {
                    instance = new SrtManager();
                }
            }
        }
        return instance;
    }

    public interface TextListener {
        void onLine(String text);
    }

    //<editor-fold desc="listeners">
    public void addListener(TextListener l) {
        if (l == null) {
            return;
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(TextListener l) {
        if (l == null) {
            return;
        }
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }
    //</editor-fold>

    public void loadSrt(final Context context, final String soundName, final int srtRes) {
        // Runs on the caller's thread before parsing starts, so old lines clear at once.
        reset();
        new Thread() {
            @Override
            public void run() {
                // A resource of 0 parses nothing, never starts polling and never sends the sound
                // name.
                if (srtRes != 0) {
                    List<SrtEntity> srtList = SrtParser.loadSrt(context, srtRes);
                    if (srtList != null && !srtList.isEmpty()) {
                        SrtManager.this.srtList.addAll(srtList);
                        // Removing first keeps repeated loads from stacking polling chains.
                        handler.removeCallbacks(updateRunnable);
                        handler.post(updateRunnable);
                    }
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            for (TextListener textListener : listeners) {
                                // The sound name is sent even when parsing yields no cues. Polls
                                // emit nothing until a cue is found, so the name stays shown until
                                // then.
                                textListener.onLine(soundName);
                            }
                        }
                    });
                }

            }
        }.start();
    }

    public void reset() {
        currentSrt = null;
        srtList.clear();
        handler.removeCallbacks(updateRunnable);
        for (TextListener listener : listeners) {
            listener.onLine("");
        }
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 500 ms cadence whatever the rest of the run does.
            handler.postDelayed(updateRunnable, 500);//每间隔500ms获取一次。
            SrtEntity entity = SrtParser.findCue(srtList, currentSrt, BgmPlayer.getInstance().getCurrentPosition());
            // Emits while a cue is active and once more when one ends. For example, after a cue
            // ends the next poll sends "" and clears currentSrt, and later polls in the gap send
            // nothing. An active cue's text is re-sent on every poll.
            if (entity != null || currentSrt != null) {
                currentSrt = entity;
                final String text = entity == null ? "" : entity.getTextLine();
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (TextListener l : listeners) {
                            l.onLine(text);
                        }
                    }
                });
            }
        }
    };
}
