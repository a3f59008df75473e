/*
 * Builds four custom widgets with the application context and checks what they show or draw:
 * AppTitleBar's right image from an attribute, ColorfulButton's fill, GuideView's button bitmap
 * and close callback, and HighlightView's mask colour. Native graphics mode makes Canvas drawing
 * produce real pixels. draw() lays each view out at 60x60 and renders it into an ARGB bitmap whose
 * pixels are read back.
 */
package com.drarelin.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drarelin.common.bean.GuideBitmapRes;
import com.drarelin.common.bean.GuideResBean;
import com.dzaoxian.muyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lays the view out at 60x60 and draws it into a bitmap. */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 60, 60);
        Bitmap out = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void appTitleBarShowsItsRightImage() {
        // rightImg is given a colour resource, so the image view should hold a ColorDrawable whose
        // colour can be read back.
        AppTitleBar bar = new AppTitleBar(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rightImg, "@color/du").build());

        ImageView right = bar.findViewById(R.id.d1);
        // d1 is the view read as the right image; 0xFF333333 is the value expected for @color/du.
        assertEquals(0xFF333333, ((ColorDrawable) right.getDrawable()).getColor());
    }

    @Test
    public void colorfulButtonDrawsItsGradient() {
        Bitmap out = draw(new ColorfulButton(app, null));

        // Only the centre pixel is checked, and only for not being transparent, so any painted
        // fill passes.
        assertNotEquals(Color.TRANSPARENT, out.getPixel(30, 30));
    }

    @Test
    public void guideViewDrawsItsBitmapsAndItsButtonCloses() {
        Bitmap button = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        button.eraseColor(Color.RED);
        GuideView guide = new GuideView(app);
        // With the 10x10 red bitmap at 20,20 it covers pixels 20 to 29, so pixel 25,25 is expected
        // red and a tap there lands on the button.
        guide.setGuideRes(new GuideResBean(new GuideBitmapRes(button, 20, 20), Collections.emptyList()));
        // A one-element array so the lambda can set the flag.
        boolean[] closed = {false};
        guide.setOnCloseClickListener(() -> closed[0] = true);

        assertEquals(Color.RED, draw(guide).getPixel(25, 25));
        // A down then an up at the same point forms a tap, which must reach the close listener.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25, 25, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 25, 25, 0));
        assertTrue(closed[0]);
    }

    @Test
    public void highlightViewMasksWithTheSetColor() {
        HighlightView view = new HighlightView(app);
        HighlightView.LightArea area = new HighlightView.LightArea();
        area.rect = new RectF(20, 20, 40, 40);
        view.setLightArea(area);
        view.setBackgroundColor(Color.BLUE);

        // Pixel 5,5 lies outside the light area from 20 to 40, so it shows the colour set by
        // setBackgroundColor.
        assertEquals(Color.BLUE, draw(view).getPixel(5, 5));
    }
}
