/*
 * Plays short raw sound resources through one shared SoundPool. Each resource is loaded on its
 * first request, and the load-complete listener plays it as soon as loading finishes, so the first
 * play waits for the load. sampleIds remembers each sample id, so later plays go straight to
 * play().
 */
package com.drarelin.business.utils;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.drarelin.business.AppContext;

/**
 * 短音效播放（SoundPool），首次播放时加载，加载完成后播放
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private SoundPool soundPool;
    private SparseIntArray sampleIds = new SparseIntArray();

    private SoundPlayer() {
        // At most five streams sound at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    // Status 0 means the load succeeded. Each successful load triggers one play,
                    // which is how the first request for a resource gets heard.
                    pool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void play(int rawRes) {
        // SparseIntArray.get returns 0 for a missing key, and 0 here marks a resource that has not
        // been loaded yet.
        int sampleId = sampleIds.get(rawRes);
        if (sampleId == 0) {
            sampleIds.put(rawRes, soundPool.load(AppContext.getContext(), rawRes, 1));
        } else {
            // Volume 1 on both channels, priority 1, loop 0 (play once), rate 1 (normal speed).
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }
}
