package com.garmetro.ybjk.module.exam.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.garmetro.ybjkxc.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The score arc of the exam result screens: a value given in the layout is drawn as its share of
 * the arc, as one set from code is.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorArcProgressBarTest {

    @Test
    public void currentValueFromTheLayoutDrawsItsArc() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.current_value, "30")
                .addAttribute(R.attr.max_value, "60")
                .build();
        ColorArcProgressBar bar = new ColorArcProgressBar(activity, attrs);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // the background arc first, then the progress arc: 30 of 60 is half of 270 degrees
        assertEquals(135f, shadowOf(canvas).getDrawnArc(1).sweepAngle, 0.01f);
    }
}
