/*
 * Opens BgmActivity and checks the background music page. The switch starts and stops a
 * MediaPlayer, the seek bar sets its volume, choosing a track turns music on, and each choice is
 * read back after MuyuTestSupport.restart. setUp gives every media source a duration so players
 * can prepare, keeps the shadow of the latest player, and records every line SrtManager reports,
 * so tests can wait for a given line. The cloud-track test toggles a preference flag and restarts
 * to show the extra track is listed only while the flag is on.
 */
package com.drarelin.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.muyu2.SrtManager;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.bgm.BgmActivity;
import com.drarelin.common.view.widget.SwitchButton;
import com.dzaoxian.muyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPagerViewTest {
    /**
     * Replaced each time a MediaPlayer is created, so after a restart it refers to the new player.
     */
    private ShadowMediaPlayer player;
    private final List<String> lines = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MuyuTestSupport.restart();
        // Every source reports a 15000 ms duration and a preparation delay of 0, so preparing
        // finishes without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // Registered after restart, on the new SrtManager, so only lines from this test are
        // collected.
        SrtManager.getInstance().addListener(lines::add);
    }

    private Activity openPage() {
        Activity activity = Robolectric.buildActivity(BgmActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void switchStartsAndStopsThePlayerAndIsKept() throws Exception {
        Activity activity = openPage();
        SwitchButton sw = activity.findViewById(R.id.h7);
        int[] at = new int[2];
        sw.getLocationInWindow(at);
        // Touches the centre of the switch through the decor view with a down and then an up 50 ms
        // later, so the switch's own touch handling runs instead of performClick.
        float x = at[0] + sw.getWidth() / 2f;
        float y = at[1] + sw.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        MuyuTestSupport.await(() -> lines.contains("大悲咒"));

        MuyuTestSupport.restart();
        // The switch state comes back from storage. onAppStart then starts a new player, which
        // player now refers to.
        assertTrue(((SwitchButton) openPage().findViewById(R.id.h7)).isChecked());
        MuYuManager.getInstance().onAppStart();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        ((SwitchButton) openPage().findViewById(R.id.h7)).performClick();
        // Switching off releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        MuyuTestSupport.restart();
        assertEquals(false, MuYuManager.getInstance().isBgmOpen());
    }

    @Test
    public void seekBarSetsTheVolumeAtOnceAndIsKept() throws Exception {
        Activity activity = openPage();
        ((SwitchButton) activity.findViewById(R.id.h7)).performClick();
        ((SeekBar) activity.findViewById(R.id.kk)).setProgress(30);
        // Progress 30 gives a volume of 30 / 100 = 0.3 on the player right away, with no save step
        // between.
        assertEquals(0.3f, player.getLeftVolume(), 0.001f);

        MuyuTestSupport.restart();
        assertEquals(30, ((SeekBar) openPage().findViewById(R.id.kk)).getProgress());
    }

    @Test
    public void choosingATrackKeepsItTurnsMusicOnAndPlaysIt() throws Exception {
        Activity activity = openPage();
        RecyclerView grid = activity.findViewById(R.id.ao);
        // Clicking g1 inside row 1 chooses that track, which is expected to switch music on as
        // well.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.g1).performClick();

        assertTrue(((SwitchButton) activity.findViewById(R.id.h7)).isChecked());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        MuyuTestSupport.await(() -> lines.contains("心经"));
        MuyuTestSupport.restart();
        assertTrue(MuYuManager.getInstance().isBgmOpen());
        assertTrue(MuYuManager.getInstance().getBgmSoundList().get(1).isSelect());
    }

    @Test
    public void cloudTracksJoinWithTheScriptureSwitchAndFallBackWithout() throws Exception {
        GlobalPrefs.putBoolean("polling_scripture_onoff", true);
        List<MuYuSoundBean> tracks = MuYuManager.getInstance().getBgmSoundList();
        // With the flag on there are 3 tracks, and index 2 is chosen.
        assertEquals(3, tracks.size());
        MuYuManager.getInstance().setBgmSound(tracks.get(2));

        GlobalPrefs.putBoolean("polling_scripture_onoff", false);
        MuyuTestSupport.restart();
        // With the flag off there are 2 tracks after a restart. After another restart index 0 is
        // selected, so the choice falls back to the first track.
        assertEquals(2, MuYuManager.getInstance().getBgmSoundList().size());
        MuyuTestSupport.restart();
        assertTrue(MuYuManager.getInstance().getBgmSoundList().get(0).isSelect());
    }
}
