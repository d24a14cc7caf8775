package com.garmetro.ybjk.module.community.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 悬赏里程：只能选不超过可用里程的档位；默认选 5 里程，不足 5 时为不悬赏
 */
@RunWith(RobolectricTestRunner.class)
public class MileageAdapterTest {

    private static void tap(MileageAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView cell = adapter.getView(position, null, parent).findViewById(R.id.tv_item_mile);
        cell.performClick();
    }

    @Test
    public void rewardsAboveTheOwnedMileageCannotBeChosen() {
        MileageAdapter adapter = new MileageAdapter(RuntimeEnvironment.getApplication(), 0);
        adapter.setOwnedMileage(12);
        tap(adapter, 2); // 15 里程
        assertEquals(0, adapter.getSelectedMileage());
        tap(adapter, 1); // 10 里程
        assertEquals(10, adapter.getSelectedMileage());
        tap(adapter, 7); // 不悬赏
        assertEquals(0, adapter.getSelectedMileage());
    }

    @Test
    public void defaultIsFiveWhenAffordableElseNoReward() {
        MileageAdapter rich = new MileageAdapter(RuntimeEnvironment.getApplication(), 30);
        rich.initDefaultSelection();
        assertEquals(5, rich.getSelectedMileage());

        MileageAdapter poor = new MileageAdapter(RuntimeEnvironment.getApplication(), 3);
        poor.initDefaultSelection();
        assertEquals(0, poor.getSelectedMileage());
        tap(poor, 0);
        assertEquals(0, poor.getSelectedMileage());
    }
}
