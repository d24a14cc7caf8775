package com.garmetro.ybjk.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmetro.ybjk.widget.SubjectWheelViewTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel's index rules: every item passed fires a change, the ends hold unless the wheel is
 * cyclic, and setCurrentItem out of range is ignored or wraps.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel(boolean cyclic, final List<String> events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wheel.setCyclic(cyclic);
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("end@" + w.getCurrentItem());
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return wheel;
    }

    @Test
    public void dragChangesItemByItemAndStopsAtTheEnds() {
        List<String> events = new ArrayList<>();
        WheelView wheel = wheel(false, events);
        SubjectWheelViewTest.drag(wheel, wheel.getItemHeight() * 3);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("[start, 0>1, 1>2, 2>3, end@3]", events.toString());

        // far past the last month: holds at index 11
        SubjectWheelViewTest.drag(wheel, wheel.getItemHeight() * 20);
        assertEquals(11, wheel.getCurrentItem());
        wheel.setCurrentItem(12);
        assertEquals(11, wheel.getCurrentItem());
    }

    @Test
    public void cyclicWheelWrapsAround() {
        List<String> events = new ArrayList<>();
        WheelView wheel = wheel(true, events);
        SubjectWheelViewTest.drag(wheel, -wheel.getItemHeight() * 2);
        assertEquals(10, wheel.getCurrentItem());
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[start, 0>11, 11>10, end@10, 10>1]", events.toString());
    }
}
