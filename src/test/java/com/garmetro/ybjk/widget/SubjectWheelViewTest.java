package com.garmetro.ybjk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Choosing the subject: the bottom sheet's wheel is dragged and OK reports the subject under the
 * centre line.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectWheelViewTest {

    /** Drags slowly (no fling) by dy pixels, finger moving up for positive dy. */
    public static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2600, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2600, MotionEvent.ACTION_UP, x, y - dy, 0));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void draggingOneItemUpAndConfirmingReportsTheNextSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] subjects = {"科目二", "科目三", "科目二、三"};
        SubjectWheelView subjectWheel = new SubjectWheelView(activity, subjects, 0);
        final String[] chosen = new String[1];
        subjectWheel.setOnSubjectWheelViewChangeListener(result -> chosen[0] = result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        WheelView wheel = dialog.findViewById(R.id.wv_choose_subject);

        // a little over one item: the wheel settles on the nearest item
        drag(wheel, wheel.getItemHeight() * 1.2f);
        assertEquals(1, wheel.getCurrentItem());

        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("科目三", chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
