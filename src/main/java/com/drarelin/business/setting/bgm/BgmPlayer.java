/*
 * Process-wide player, built on MediaPlayer, that plays one background track at a time. Starting a
 * track stops and releases the previous player first. The last volume that was set is kept and
 * applied to every new player.
 */
package com.drarelin.business.setting.bgm;

import android.media.MediaPlayer;

import com.drarelin.business.AppContext;

/**
 * 背景音乐播放（MediaPlayer）
 */
public class BgmPlayer {
    private static BgmPlayer instance;

    private MediaPlayer mediaPlayer;
    /**
     * Gain for both channels, kept across tracks; 1 is full volume.
     */
    private float volume = 1f;

    public static BgmPlayer getInstance() {
        if (instance == null) {
            synchronized (BgmPlayer.class) {
                if (instance == null) {
                    instance = new BgmPlayer();
                }
            }
        }
        return instance;
    }

    public void playRaw(int rawRes, boolean loop, MediaPlayer.OnCompletionListener listener) {
        // Releases any current player first, so two tracks never overlap.
        stop();
        mediaPlayer = MediaPlayer.create(AppContext.getContext(), rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared; nothing then
        // plays.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(loop);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Position in milliseconds, or 0 when no player exists.
     */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
}
