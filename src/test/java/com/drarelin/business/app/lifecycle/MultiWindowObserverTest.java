/*
 * Checks under Robolectric that a multi-window change in one activity clears the top padding a
 * VirtualStatusBar gives its view ki there, while the same view in another activity keeps its
 * padding.
 */
package com.drarelin.business.app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Configuration;
import android.view.View;

import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.common.view.widget.VirtualStatusBar;
import com.dzaoxian.muyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiWindowObserverTest {

    @Test
    public void enteringMultiWindowTakesTheStatusBarPaddingBackInThatActivityOnly() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The second activity is the control: its bar must not react to the first one's mode
        // change.
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VirtualStatusBar bar = new VirtualStatusBar(activity);
        VirtualStatusBar otherBar = new VirtualStatusBar(other);
        activity.setContentView(bar);
        other.setContentView(otherBar);
        View spacer = bar.findViewById(R.id.ki);
        View otherSpacer = otherBar.findViewById(R.id.ki);
        int padded = spacer.getPaddingTop();
        // A nonzero starting padding is what makes the later zero a real change.
        assertNotEquals(0, padded);

        // what the system calls on API 26+
        activity.onMultiWindowModeChanged(true, new Configuration(activity.getResources().getConfiguration()));

        assertEquals(0, spacer.getPaddingTop());
        // The other view must still hold the value recorded from the first one before the change.
        assertEquals(padded, otherSpacer.getPaddingTop());
    }
}
