/*
 * Drives the tab holding the fish view inside a plain Robolectric activity and checks knocks from
 * end to end. Taps raise the shown count, vibrate, play a sound and add a floating text view, and
 * the count survives a simulated restart until the stored last-knock time falls on an earlier day.
 * MuyuTestSupport.restart runs before each test and again partway through some tests, so the
 * singletons and the preferences handle are rebuilt and the next read comes from stored values
 * rather than memory. Auto mode is timed on the main looper's virtual clock, and the incense
 * dialog reads a fake microphone through ShadowAudioRecord.
 */
package com.drarelin.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.business.common.prefs.global.GlobalPrefs;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.view.widget.BurnView;
import com.drarelin.business.utils.SoundPlayer;
import com.dzaoxian.muyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MuyuTabTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Restart comes before the activity is built, so the tab created on it sees fresh
        // singletons rather than ones left by an earlier test.
        MuyuTestSupport.restart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a new tab on the shared activity each time, so after a restart the reopened page
     * reads its state again instead of keeping what the previous tab showed.
     */
    private MuyuTab openPage() {
        MuyuTab tab = new MuyuTab(activity, "_Muyu");
        activity.setContentView(tab);
        // Drains the main looper so any work the tab posts while attaching has run before the
        // caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /**
     * Sends only ACTION_DOWN at (5, 5) with no matching up event, so the tests rely on a knock
     * being counted from the down event alone.
     */
    private static void tap(View fish) {
        fish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    private static String count(MuyuTab tab) {
        return ((TextView) tab.findViewById(R.id.muyu_count)).getText().toString();
    }

    @Test
    public void tapsCountSoundVibrateShowFloatTextAndPersist_newDayStartsAtZero() throws Exception {
        MuyuTab tab = openPage();
        assertEquals("今日功德 0", count(tab));
        tap(tab.findViewById(R.id.muyu_fish));
        tap(tab.findViewById(R.id.muyu_fish));

        assertEquals("今日功德 2", count(tab));
        ViewGroup root = tab.findViewById(R.id.muyu_root);
        // The floating text is expected to be the most recently added child of the root, so it is
        // read from the last index.
        View floatText = root.getChildAt(root.getChildCount() - 1);
        assertEquals("功德+1", ((TextView) floatText).getText().toString());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator keeps the duration of the last vibrate call, and 100 ms is expected
        // from a tap.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        SoundPool pool = (SoundPool) MuyuTestSupport.get(SoundPlayer.getInstance(), "soundPool");
        // The shadow pool never finishes loading by itself, so the test reports the knock sound as
        // loaded; the play check that follows depends on the play happening once the load is
        // complete.
        shadowOf(pool).notifyResourceLoaded(R.raw.knock_muyu, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.knock_muyu));

        // After a restart the count is read back from storage, so 2 still shows.
        MuyuTestSupport.restart();
        assertEquals("今日功德 2", count(openPage()));

        // Moving the stored last-knock time back by 24 * 3600 * 1000 = 86,400,000 ms puts it on
        // the previous calendar day, so the next restart starts today's count at 0.
        GlobalPrefs.putLong("key_last_knock_cache_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        MuyuTestSupport.restart();
        assertEquals("今日功德 0", count(openPage()));
    }

    @Test
    public void resetConfirmedSetsTodayCountToZero() throws Exception {
        MuyuTab tab = openPage();
        tap(tab.findViewById(R.id.muyu_fish));
        tab.findViewById(R.id.muyu_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_ok).performClick();

        assertEquals("今日功德 0", count(tab));
        // A restart followed by a read through the manager shows that the zero was stored, not
        // only drawn on the label.
        MuyuTestSupport.restart();
        assertEquals(0, MuYuManager.getInstance().getTodayKnockCount());
    }

    @Test
    public void autoModeKnocksAtTheIntervalIgnoresTapsAndResumesOnAppStart() throws Exception {
        MuyuTab tab = openPage();
        // The interval is set before auto mode is switched on, so the first knock is scheduled
        // with 1500 ms.
        MuYuManager.getInstance().setKnockInterval(1500);
        MuYuManager.getInstance().setAutoKnockModel(true);
        // At 1400 ms of virtual time there is no knock yet, and 100 ms more reaches 1500. The
        // first auto knock therefore comes one full interval after the switch, not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals("今日功德 0", count(tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("今日功德 1", count(tab));
        tap(tab.findViewById(R.id.muyu_fish));
        assertEquals("今日功德 1", count(tab));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A reading of 0 means no vibrate call happened in this test, neither for the auto knock
        // nor for the ignored tap.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        MuyuTestSupport.restart();
        tab = openPage();
        // Auto mode and the interval come back from storage after the restart. After onAppStart
        // and one more 1500 ms interval the count is 1 stored plus 1 new, giving 2.
        MuYuManager.getInstance().onAppStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("今日功德 2", count(tab));
        // Stops auto knocking so no further knocks are scheduled once the test ends.
        MuYuManager.getInstance().stopAutoKnock();
    }

    @Test
    public void incenseDialogShowsOneViewAndLoudVoiceRaisesItsLevel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read fills the buffer with a steady amplitude of 10000 and reports the whole size
        // as read, so the dialog hears a constant loud input.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 10000);
                return size;
            }
        });
        openPage().findViewById(R.id.muyu_incense).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Takes the first child of the bb container; its level field is named by its type on the
        // next line.
        final View view = ((ViewGroup) dialog.findViewById(R.id.bb)).getChildAt(0);
        final String field = view instanceof BurnView ? "burnLevel" : "level";
        // The level is raised away from the test thread, so await polls for up to 5 s, idling the
        // main looper between checks.
        MuyuTestSupport.await(() -> level(view, field) == 45);
        assertEquals(45, level(view, field));
        dialog.dismiss();
    }

    /**
     * Reads the private level field by reflection and turns reflective failures into
     * AssertionError, so the lambda given to await needs no checked exception.
     */
    private static int level(View view, String field) {
        try {
            return (int) MuyuTestSupport.get(view, field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
