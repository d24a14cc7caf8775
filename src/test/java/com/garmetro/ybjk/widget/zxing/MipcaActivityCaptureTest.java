package com.garmetro.ybjk.widget.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garmetro.ybjk.widget.zxing.camera.ScanSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Scan: while the scanner is in front a decoded text ends it with RESULT_OK and the text in
 * "result", as BackstageActivity reads it; an empty decode keeps it scanning; once it has left the
 * front nothing reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void decodedTextIsReturnedAsResult() {
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture activity = controller.get();

        assertTrue(ScanSource.offer(""));
        assertFalse(activity.isFinishing());

        assertTrue(ScanSource.offer("https://m.example.com/coach?id=12"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://m.example.com/coach?id=12", shadowOf(activity).getResultIntent().getStringExtra("result"));

        controller.pause();
        assertFalse(ScanSource.offer("later"));
    }
}
