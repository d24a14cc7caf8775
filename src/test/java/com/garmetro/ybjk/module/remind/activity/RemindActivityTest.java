package com.garmetro.ybjk.module.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * 每日提醒：新增一个时间后保存并排好下一次闹钟
 */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    @Test
    public void addedTimeIsSavedAndScheduled() {
        Context context = RuntimeEnvironment.getApplication();
        RemindActivity list = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv_remindlist);
        assertEquals(2, listView.getAdapter().getCount());

        list.findViewById(R.id.iv_right_2).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        RemindEditActivity edit = Robolectric.buildActivity(RemindEditActivity.class, add).setup().get();
        assertEquals("工作日", ((TextView) edit.findViewById(R.id.tv_days)).getText().toString());
        ((WheelView) edit.findViewById(R.id.wv_hour)).setCurrentItem(7);
        ((WheelView) edit.findViewById(R.id.wv_mint)).setCurrentItem(30);
        edit.findViewById(R.id.tv_right_1).performClick();
        shadowOf(list).receiveResult(add, 0, shadowOf(edit).getResultIntent());

        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("480,1200,450", SharedUtil.getString(context, "REMIND_TIME"));
        assertEquals("false,false,true", SharedUtil.getString(context, "REMIND_ISON"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.garmetro.ybjk.EXERCISE_REMIND",
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
