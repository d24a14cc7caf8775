package com.garmetro.ybjk.module.appointment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetro.ybjk.module.appointment.fragment.PraticeTimeFragment;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeTimeListActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("act=getcoach", "{\"result\":\"success\",\"data\":{\"SQH\":1001,\"name\":\"王教练\",\"sex\":\"男\",\"OrderNum\":12,\"mobileTel\":\"13900000000\"}}")
                .answer("act=getdata", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":\"0\",\"data\":{\"times\":["
                        + "{\"date\":\"2024-06-01\",\"dateN\":\"周六\",\"num\":0,\"times\":[]},"
                        + "{\"date\":\"2024-06-02\",\"dateN\":\"周日\",\"num\":3,\"times\":[{\"num\":0,\"time\":\"08:00-10:00\"},{\"num\":2,\"time\":\"10:00-12:00\"}]}]}}")
                .answer("act=savedata", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":\"0\",\"data\":{}}");
        AppUtilsTest.login("42");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static android.view.View slot(RecyclerView slots, int position) {
        RecyclerView.ViewHolder holder = slots.getAdapter().createViewHolder(slots, slots.getAdapter().getItemViewType(position));
        slots.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void booksAFreeSlotWithMyCoach() throws Exception {
        Intent start = new Intent().putExtra("brf_activity", "CoachListActivity").putExtra("coach_sqh", "1001").putExtra("km", "20");
        PracticeTimeListActivity activity = Robolectric.buildActivity(PracticeTimeListActivity.class, start).setup().get();
        final ViewPager days = activity.findViewById(R.id.tab_vp);
        ShellServer.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        // 第一天没有空位，从第二天开始
        assertEquals(1, days.getCurrentItem());
        assertEquals("王教练", ((TextView) activity.findViewById(R.id.tv_praticetime_coachname)).getText().toString());

        PraticeTimeFragment day = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PraticeTimeFragment && ((PraticeTimeFragment) f).upLevelNum == 3) {
                day = (PraticeTimeFragment) f;
            }
        }
        RecyclerView slots = day.getView().findViewById(R.id.recyclerView);
        slot(slots, 0).performClick();
        activity.findViewById(R.id.tv_next).performClick();
        // 约满的时段不能选
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        slot(slots, 1).performClick();
        activity.findViewById(R.id.tv_next).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmAppointmentActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2024-06-02", confirm.getStringExtra("date"));
        assertEquals("10:00-12:00", confirm.getStringExtra("times"));

        ConfirmAppointmentActivity confirmActivity = Robolectric.buildActivity(ConfirmAppointmentActivity.class, confirm).setup().get();
        confirmActivity.findViewById(R.id.ly_confirm_appointment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent result = shadowOf(confirmActivity).getNextStartedActivity();
        assertEquals(AppointmentResultActivity.class.getName(), result.getComponent().getClassName());

        AppointmentResultActivity done = Robolectric.buildActivity(AppointmentResultActivity.class, result).setup().get();
        final TextView text = done.findViewById(R.id.tv_appointment_result);
        ShellServer.waitFor(() -> "预约成功".equals(text.getText().toString()));
        String request = server.sent("act=savedata");
        assertTrue(request, request.contains("stuSQH=42") && request.contains("km=20") && request.contains("coachSQH=1001")
                && request.contains("date=2024-06-02") && request.contains("times=10:00-12:00"));
    }
}
