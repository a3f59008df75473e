/*
 * Checks that subtitle lines follow the background player. An SRT resource is parsed into cues,
 * and the BgmPlayer plays the raw track on a Robolectric media shadow. SrtManager's listener is
 * then expected to emit the title first, then each cue's text or an empty line as emulated time
 * passes.
 */
package com.drarelin.business.main.muyu2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drarelin.business.setting.bgm.BgmPlayer;
import com.drarelin.business.setting.bgm.SrtParser;
import com.drarelin.business.setting.bgm.bean.SrtEntity;
import com.dzaoxian.muyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SrtManagerTest {

    @Test
    public void subtitlesFollowThePlayerPosition() throws Exception {
        // Both singletons are nulled so that this test gets fresh ones.
        for (Class<?> c : new Class<?>[]{SrtManager.class, BgmPlayer.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        List<SrtEntity> cues = SrtParser.loadSrt(context, R.raw.srt_xinjing);
        assertEquals(4, cues.size());
        assertEquals("观自在菩萨", cues.get(0).getTextLine());
        assertEquals(1000, cues.get(0).getStartTime());
        assertEquals(4000, cues.get(0).getEndTime());

        // Every data source reports a duration of 15000 ms and no preparation delay here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        List<String> lines = new ArrayList<>();
        SrtManager.getInstance().addListener(lines::add);
        // what MuYuManager.playBgm does
        BgmPlayer.getInstance().playRaw(R.raw.bgm_xinjing, true, null);
        SrtManager.getInstance().loadSrt(context, "心经", R.raw.srt_xinjing);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of real time for the title line, idling the main looper every 20 ms.
        while (!lines.contains("心经") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("心经", lines.get(lines.size() - 1));

        // Emulated time now advances to 1500 ms, then 4200 ms, then 4700 ms in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Worked times: 1500 ms falls inside the first cue's 1000–4000 ms window; 4200 ms is past
        // its end, which gives an empty line; by 4700 ms the second cue shows.
        assertEquals("观自在菩萨", lines.get(lines.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertEquals("", lines.get(lines.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("行深般若波罗蜜多时", lines.get(lines.size() - 1));

        BgmPlayer.getInstance().stop();
        SrtManager.getInstance().reset();
        // Resetting emits an empty line, and the stopped player reports position 0.
        assertEquals("", lines.get(lines.size() - 1));
        assertEquals(0, BgmPlayer.getInstance().getCurrentPosition());
    }
}
