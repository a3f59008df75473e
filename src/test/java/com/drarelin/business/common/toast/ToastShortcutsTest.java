/*
 * Checks the toast shortcuts under Robolectric: the text a string resource resolves to, the
 * duration, and that a request from a worker thread waits for the main looper.
 */
package com.drarelin.business.common.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import android.widget.Toast;

import com.dzaoxian.muyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastShortcutsTest {

    @Test
    public void showResIdShowsTheTextInTheCenterToast() {
        ToastShortcuts.showResId(R.string.top_jurisdiction_store);

        Toast toast = ShadowToast.getLatestToast();
        // showResId gives a long toast whose custom view holds the text in msg.
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("存储权限使用说明", ((TextView) toast.getView().findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsOnIt() throws Exception {
        Thread worker = new Thread(() -> ToastShortcuts.showShortResId(R.string.top_jurisdiction_content_store));
        worker.start();
        worker.join();
        // After join the worker is done, yet no toast exists until the main looper runs what it
        // posted.
        assertNull(ShadowToast.getLatestToast());

        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // The short toast's view carries its text in tv_msg, not msg.
        assertEquals("用于保存图片到手机相册", ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString());
    }
}
