package com.garmetro.ybjk.module.mycoach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCoachActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("coach_v1 act=list", "{\"result\":\"success\",\"data\":[{\"RealName\":\"王教练\",\"SQH\":\"1001\","
                        + "\"RelStatus\":\"1\",\"PerCoachKm\":\"10\",\"xName\":\"青松驾校\",\"MobileTel\":\"13900000000\"}]}")
                .answer("act=exampage", "{\"data\":[{\"beginDT\":\"2024-05-01 09:00\",\"examPoint\":95,\"examTime\":1200},"
                        + "{\"beginDT\":\"2024-05-02 09:00\",\"examPoint\":88,\"examTime\":1500}]}");
        AppUtilsTest.login("42");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsMyCoachesAndShowsTheGradesUnderOne() throws Exception {
        MyCoachActivity activity = Robolectric.buildActivity(MyCoachActivity.class).setup().get();
        final ListView coaches = activity.findViewById(R.id.lv_coach);
        ShellServer.waitFor(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > 0
                && coaches.getAdapter().getItem(0) != null);
        coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCoachDetailActivity.class.getName(), next.getComponent().getClassName());

        MyCoachDetailActivity detail = Robolectric.buildActivity(MyCoachDetailActivity.class, next).setup().get();
        assertEquals("王教练", ((TextView) detail.findViewById(R.id.tv_coach_name)).getText().toString());
        ViewPager subjects = detail.findViewById(R.id.subject_vp);
        assertEquals("科目一成绩", subjects.getAdapter().getPageTitle(0).toString());
        final ListView grades = detail.findViewById(R.id.lv_appointment);
        ShellServer.waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 2);
    }
}
