package com.garmetro.ybjk.widget.phasedseekbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font-size bar: a touch picks the nearest of the evenly spaced stops and reports it when the
 * finger lifts; setPosition (loading the stored size) reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhasedSeekBarTest {

    @Test
    public void liftReportsNearestStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhasedSeekBar bar = new PhasedSeekBar(activity);
        int point = R.drawable.text_size_seek_bar_point_selector;
        bar.setAdapter(new SimplePhasedAdapter(activity.getResources(), new int[]{point, point, point, point}));
        final List<Integer> selected = new ArrayList<>();
        bar.setListener(selected::add);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(400, 60));
        activity.setContentView(root);
        root.measure(0, 0);
        root.layout(0, 0, 400, 60);

        bar.setPosition(2);
        // stops at 50, 150, 250, 350: a finger at 330 is nearest the fourth
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 330, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 330, 30, 0));
        assertEquals("[3]", selected.toString());
    }
}
