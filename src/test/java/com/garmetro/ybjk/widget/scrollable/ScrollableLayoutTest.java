package com.garmetro.ybjk.widget.scrollable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The coach/school pages: a swipe up first slides the header away, a swipe down brings it back
 * only once the page's list is at its top, and pull-to-refresh is allowed only then.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollableLayoutTest {

    private static void swipe(View view, float fromY, float toY) {
        long t = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void headerSlidesAwayFirstAndReturnsWhenListIsAtTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollableLayout layout = new ScrollableLayout(activity);
        View header = new View(activity);
        layout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        final ListView list = new ListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.getHelper().setCurrentScrollableContainer(() -> list);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        assertTrue(layout.canPtr());

        swipe(layout, 600, 500);
        assertTrue("partly slid: " + layout.getScrollY(), layout.getScrollY() > 50 && layout.getScrollY() <= 100);
        assertFalse(layout.canPtr());
        swipe(layout, 600, 200);
        assertEquals(200, layout.getScrollY());

        list.setSelection(50);
        ShadowLooper.idleMainLooper();
        swipe(layout, 300, 500);
        assertEquals("the list scrolls first", 200, layout.getScrollY());

        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        swipe(layout, 300, 600);
        assertEquals(0, layout.getScrollY());
        assertTrue(layout.canPtr());
    }
}
