package com.garmetro.ybjk.module.appointment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.ShellServer;
import com.google.gson.Gson;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppointmentResultActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer().answer("act=savedata", "{\"result\":\"fail\",\"resume\":\"该时段已约满\",\"ecode\":\"1\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRefusedBookingShowsTheReasonAndOffersToBookAgain() throws Exception {
        CoachInfoBean.DataBean.CoachsBean coach = new Gson().fromJson("{\"SQH\":1001,\"name\":\"王教练\"}", CoachInfoBean.DataBean.CoachsBean.class);
        Intent start = new Intent().putExtra("coach_info", coach).putExtra("date", "2024-06-02").putExtra("times", "10:00-12:00").putExtra("km", "20");
        AppointmentResultActivity activity = Robolectric.buildActivity(AppointmentResultActivity.class, start).setup().get();
        final TextView result = activity.findViewById(R.id.tv_appointment_result);
        ShellServer.waitFor(() -> "预约失败".equals(result.getText().toString()));
        TextView reason = activity.findViewById(R.id.tv_appointment_result_info);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("该时段已约满", reason.getText().toString());
        assertEquals("重新预约", ((TextView) activity.findViewById(R.id.tv_check_record)).getText().toString());
    }
}
