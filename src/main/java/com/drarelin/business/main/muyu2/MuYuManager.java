/*
 * Central singleton for knocking, automatic knocking, knock and background sounds, and skin. Its
 * state lives in a MuYuConfigBean restored from the "key_muyu_config" cache. Manual knocks and the
 * auto-knock runnable both go through onKnock, which raises today's count, may vibrate, plays the
 * knock sound, notifies MainControl listeners and refreshes widgets. Auto-knock is a main-looper
 * Handler chain that reposts itself every getKnockInterval milliseconds until stopAutoKnock
 * removes it. The constructor reselects the saved knock and background sounds by id, and
 * onAppStart resumes background music and auto-knock from the config.
 */
package com.drarelin.business.main.muyu2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.drarelin.business.AppContext;
import com.drarelin.business.appwidget.WidgetUpdater;
import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.bean.MuYuConfigBean;
import com.drarelin.business.main.callback.MainControl;
import com.drarelin.business.main.muyu.MuYuSoundList;
import com.drarelin.business.polling.verify.VerifyCodeSwitch;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.bgm.BgmPlayer;
import com.drarelin.business.utils.SoundPlayer;
import com.drarelin.lib.common.util.TimeUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MuYuManager {
    private static MuYuManager instance;

    /**
     * 1 while the auto-knock chain is scheduled, 0 when stopped. Only startAutoKnock and
     * stopAutoKnock change it.
     */
    private int runState = 0;
    private MuYuConfigBean config;

    private MuYuSoundBean knockSound;
    private MuYuSoundBean bgmSound;
    private CopyOnWriteArrayList<MainControl> listeners = new CopyOnWriteArrayList<>();

    private Handler handler;
    private Vibrator vibrator;
    private MuYuSoundList soundRepository;
    private List<MuYuSoundBean> soundList;
    /**
     * Set by markSoundListDirty so that the next getBgmSoundList call rebuilds the cached list.
     */
    private boolean soundListDirty;

    private MuYuManager() {
        soundRepository = new MuYuSoundList();
        handler = new Handler(Looper.getMainLooper());
        config = MuYuConfigBean.buidCacheConfig("key_muyu_config");
        for (MuYuSoundBean sound : getSoundList()) {
            // Matches the saved id, flags that bean as selected and keeps only the first match.
            if (sound.getSoundId() == config.getKnockSoundId()) {
                knockSound = sound;
                sound.setSelect(true);
                break;
            }
        }

        // If no sound has the saved id, the first entry is used, so the knock list must not be
        // empty here.
        if (knockSound == null) {
            knockSound = getSoundList().get(0);
            knockSound.setSelect(true);
        }

        for (MuYuSoundBean sound : getBgmSoundList()) {
            if (sound.getSoundId() == config.getBgmSoundId()) {
                bgmSound = sound;
                sound.setSelect(true);
                break;
            }
        }
        if (bgmSound == null) {
            bgmSound = getBgmSoundList().get(0);
            bgmSound.setSelect(true);
        }

        // With scripture polling off, a saved cloud-controlled background sound is replaced by the
        // first entry, and setBgmSound writes that id back to the config.
        if (!isPollingScripture() && bgmSound.isCloudCtrRes()) {
            bgmSound = getBgmSoundList().get(0);
            bgmSound.setSelect(true);
            setBgmSound(bgmSound);
        }
    }

    public static MuYuManager getInstance() {
        if (instance == null) {
            synchronized (MuYuManager.class) {
                if (instance == null) {
                    instance = new MuYuManager();
                }
            }
        }
        return instance;
    }

    /**
     * 按配置恢复背景音乐和自动敲击
     */
    public void onAppStart() {
        // Order: music, then auto-knock, then the saved volume is written to the config again and
        // pushed to BgmPlayer.
        if (isBgmOpen()) {
            playBgm();
        }
        if (isAutoKnockModel()) {
            startAutoKnock();
        }

        setBgmVolume(config.getBgmVolume());
    }

    /**
     * 敲击一次
     */
    public void onKnock() {
        // getTodayKnockCount first zeroes a count left from an earlier day. For example, a last
        // knock yesterday with count 57 resets to 0, so this knock stores 1.
        int count = getTodayKnockCount() + 1;
        setTodayKnockCount(count);
        //更新最后一次敲击时间
        GlobalPrefs.putLong("key_last_knock_cache_time", System.currentTimeMillis());
        //vibrate on manual knock
        if (!config.isAutoKnockModel()) {
            if (config.isKnockVibrator()) {
                vibrate();
            }
        }
        //play knock sound
        SoundPlayer.getInstance().play(knockSound.getSoundRes());
        for (MainControl listener : listeners) {
            listener.onCountChanged(count);
        }
        WidgetUpdater.notifyKnockUpdate(AppContext.getContext());
    }

    /**
     * 开始自动敲击，如果当前处于sleep，那么切换到Run并开始自动敲击。
     */
    public void startAutoKnock() {
        // Returning early keeps a second call from starting a second chain, which would double the
        // knock rate. The first automatic knock comes one interval after the start, not at once.
        if (isRunning()) {
            return;
        }
        runState = 1;
        handler.postDelayed(knockRunnable, getKnockInterval());
    }

    /**
     * 停止自动敲击
     */
    public void stopAutoKnock() {
        runState = 0;
        // The runnable reposts itself only when it runs, so removing the pending post ends the
        // chain.
        handler.removeCallbacks(knockRunnable);
    }

    private Runnable knockRunnable = new Runnable() {
        @Override
        public void run() {
            onKnock();
            // The interval is read on each run. Changing it from 1000 to 500 lets the already
            // scheduled knock fire at 1000, and later ones follow every 500.
            handler.postDelayed(knockRunnable, getKnockInterval());
        }
    };

    /**
     * The Vibrator is fetched from the application context on first use and cached. Each pulse
     * lasts 100 ms.
     */
    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(100);
    }

    //<editor-fold desc="bgm start">
    public void playBgm() {
        BgmPlayer.getInstance().playRaw(bgmSound.getSoundRes(), true, null);
        // Loads the matching subtitle resource so SrtManager can emit lines as the music plays.
        SrtManager.getInstance().loadSrt(AppContext.getContext(), bgmSound.getSoundName(), bgmSound.getSrtRes());
    }

    public void stopBgm() {
        BgmPlayer.getInstance().stop();
        // reset also sends an empty line to subtitle listeners.
        SrtManager.getInstance().reset();
    }
    //</editor-fold>

    //<editor-fold desc="set config method">
    public void setKnockInterval(long knockInterval) {
        config.setKnockInterval(knockInterval);
    }

    public void setKnockVibrator(boolean knockVibrator) {
        config.setKnockVibrator(knockVibrator);
    }

    public void setBgmOpen(boolean bgmOpen) {
        config.setBgmOpen(bgmOpen);
    }

    public void setKnockSound(MuYuSoundBean knockSound) {
        this.knockSound = knockSound;
        // Storing the id lets the constructor reselect this sound on the next launch.
        config.setKnockSoundId(knockSound.getSoundId());
    }

    public void setBgmSound(MuYuSoundBean bgmSound) {
        this.bgmSound = bgmSound;
        config.setBgmSoundId(bgmSound.getSoundId());
    }

    public void setBgmVolume(float bgmVolume) {
        config.setBgmVolume(bgmVolume);
        // Applied to the player right away as well as saved.
        BgmPlayer.getInstance().setVolume(bgmVolume);
    }

    public void setSkin(int skin) {
        // An unchanged skin skips the widget refresh and the listener calls.
        if (skin == getSkin()) {
            return;
        }

        WidgetUpdater.notifyCustomUpdate(AppContext.getContext());
        config.setMuYuSkin(skin);
        for (MainControl listener : listeners) {
            listener.onSkinChanged(skin);
        }
    }

    public void setTodayKnockCount(int todayKnockCount) {
        config.setTodayKnockCount(todayKnockCount);
    }

    public void setKnockFloatText(String knockFloatText) {
        config.setKnockFloatText(knockFloatText);
    }
    //</editor-fold>

    //<editor-fold desc="get config method">
    public float getBgmVolume() {
        return config.getBgmVolume();
    }

    public String getKnockFloatText() {
        return config.getKnockFloatText();
    }

    public int getSkin() {
        return config.getMuYuSkin();
    }
    //</editor-fold>

    public long getKnockInterval() {
        return config.getKnockInterval();
    }

    public void setAutoKnockModel(boolean autoKnockMode) {
        // Only flips the flag and notifies listeners. It neither starts nor stops the runnable, so
        // callers must call startAutoKnock or stopAutoKnock.
        if (autoKnockMode == isAutoKnockModel()) {
            return;
        }

        config.setAutoKnockModel(autoKnockMode);
        for (MainControl listener : listeners) {
            listener.onAutoKnockChanged(isAutoKnockModel());
        }
    }

    public boolean isKnockVibrator() {
        return config.isKnockVibrator();
    }

    public boolean isBgmOpen() {
        return config.isBgmOpen();
    }

    public boolean isAutoKnockModel() {
        return config.isAutoKnockModel();
    }

    public boolean isRunning() {
        return runState == 1;
    }


    public int getTodayKnockCount() {
        // With no stored time the default 0L is used, so the first call ever resets the count to
        // 0.
        if (!TimeUtils.isSameDay(GlobalPrefs.getLong("key_last_knock_cache_time", 0L))) {
            setTodayKnockCount(0);
            //(如果当前时间和上次敲击时间不在同一天，setTodayKnockCount(0)的同时，更新上次敲击时间，否则每次调用该方法都会setTodayKnockCount(0))
            GlobalPrefs.putLong("key_last_knock_cache_time", System.currentTimeMillis());
        }
        return config.getTodayKnockCount();
    }

    public List<MuYuSoundBean> getSoundList() {
        return soundRepository.getKnockSounds();
    }

    public void markSoundListDirty() {
        soundListDirty = true;
    }

    public List<MuYuSoundBean> getBgmSoundList() {
        // Rebuilds when marked dirty, never built, or empty. Otherwise it returns the same cached
        // list on every call.
        if (soundListDirty || soundList == null || soundList.isEmpty()) {
            soundListDirty = false;
            soundList = soundRepository.getBgmSounds();
            if (isPollingScripture()) {
                soundList.addAll(soundRepository.getCloudSounds());
            }
        }
        return soundList;
    }

    private boolean isPollingScripture() {
        // Cloud sounds are offered only when the polling flag is on and verify codes are off.
        return GlobalPrefs.getBoolean("polling_scripture_onoff", false)
                && !VerifyCodeSwitch.isVerifyCodeEnabled();
    }

    public void addListener(MainControl l) {
        if (l == null) {
            return;
        }
        // Duplicates are ignored. The copy-on-write list lets a listener remove itself during a
        // notify loop without a ConcurrentModificationException.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(MainControl l) {
        if (l != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

}
