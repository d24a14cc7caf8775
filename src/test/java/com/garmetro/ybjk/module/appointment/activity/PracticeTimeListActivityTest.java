package com.garmetro.ybjk.module.appointment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.appointment.bean.AppointmentRecordBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.appointment.fragment.AppointmentRecordTodoFragment;
import com.garmetro.ybjk.module.appointment.fragment.PraticeTimeFragment;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.fragment.ReservationSubjectTwoFragment;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.widget.CoachInfoDialog;
import com.garmetro.ybjk.widget.ConfirmAppointmentDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/**
 * 预约练车：扫码绑定的教练详情里约科二第一个时段（空位少一个，约满的时段拒绝，取消还回空位），训练完成后评价教练
 * ；关注的教练的资料框与确认框（约上他），预约详情的地图
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTimeListActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        ExamDatabase.getInstance().removeKv("current_user"); // 首页不再换回别的测试登录过的用户
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** 学员 sqh 扫王教练的二维码，打开绑定后的教练详情，等科二的时段显示 */
    private static ReservationSubjectTwoFragment coachPage(String sqh) throws Exception {
        AppUtilsTest.login(sqh);
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://jiaolian/?act=coachDetail&sqh=2001")));
        ShellServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyCoachDetailActivity detail = Robolectric.buildActivity(MyCoachDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReservationSubjectTwoFragment) {
                ShellServer.waitFor(() -> ((ReservationSubjectTwoFragment) f).getTimeSlots() != null
                        && !((ReservationSubjectTwoFragment) f).getTimeSlots().isEmpty());
                return (ReservationSubjectTwoFragment) f;
            }
        }
        return null;
    }

    /** 第一天第一个时段的空位 */
    private static int freePlaces(ReservationSubjectTwoFragment page) {
        List<PraticeTimeBean.DataBean.TimesBean> days = page.getTimeSlots();
        return days.get(0).getTimes().get(0).getNum();
    }

    /** 约第一天第一个时段，返回结果页的字 */
    private static String book(ReservationSubjectTwoFragment page) throws Exception {
        ViewPager days = page.getView().findViewById(R.id.reservation_subject_two_vp);
        PraticeTimeFragment day = (PraticeTimeFragment) ((FragmentPageAdapter) days.getAdapter()).getItem(0);
        RecyclerView slots = day.getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder slot = slots.getAdapter().createViewHolder(slots, slots.getAdapter().getItemViewType(0));
        slots.getAdapter().bindViewHolder(slot, 0);
        slot.itemView.performClick();
        page.getActivity().findViewById(R.id.tv_confirm_appointment).performClick();
        ConfirmAppointmentActivity confirm = Robolectric.buildActivity(ConfirmAppointmentActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.ly_confirm_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        TextView text = result.findViewById(R.id.tv_appointment_result);
        ShellServer.waitFor(() -> text.getText().length() > 0);
        TextView reason = result.findViewById(R.id.tv_appointment_result_info);
        return text.getText() + (reason.getVisibility() == View.VISIBLE && reason.length() > 0 ? "：" + reason.getText() : "");
    }

    /** 我的预约里某一页（待训练 P、已完成 Y）的列表，等它有 n 行（含日期分隔行） */
    private static ListView records(ReservationSubjectTwoFragment page, int tab, int n) throws Exception {
        page.getActivity().findViewById(R.id.tv_view_appointment).performClick();
        AppointmentRecordActivity records = Robolectric.buildActivity(AppointmentRecordActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        ViewPager tabs = records.findViewById(R.id.tab_vp);
        tabs.setCurrentItem(tab, false);
        AppointmentRecordTodoFragment list = (AppointmentRecordTodoFragment) ((FragmentPageAdapter) tabs.getAdapter()).getItem(tab);
        ListView rows = list.getView().findViewById(R.id.listview_appointment_record);
        ShellServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == n);
        return rows;
    }

    @Test
    public void booksAPlaceCancelsAnotherAndRatesTheFinishedLesson() throws Exception {
        ReservationSubjectTwoFragment page = coachPage("42");
        assertEquals(2, freePlaces(page));
        assertEquals("预约成功", book(page));
        assertEquals(1, freePlaces(coachPage("42")));
        assertEquals("预约成功", book(coachPage("43")));
        assertEquals("预约失败：该时段已约满", book(coachPage("44")));

        // 学员 43 取消，空位还回来，44 就约上了
        ListView todo = records(coachPage("43"), 0, 2);
        todo.getAdapter().getView(1, null, todo).findViewById(R.id.tv_cancel_appointment).performClick();
        ListView cancelled = todo;
        ShellServer.waitFor(() -> cancelled.getAdapter().getCount() == 0);
        assertEquals(1, freePlaces(coachPage("44")));
        assertEquals("预约成功", book(coachPage("44")));

        // 学员 42 确认训练完成，在已完成里评价教练，再看评价
        todo = records(coachPage("42"), 0, 2);
        todo.getAdapter().getView(1, null, todo).findViewById(R.id.tv_train_complete).performClick();
        ListView done = records(coachPage("42"), 1, 2);
        assertEquals("王立新", ((AppointmentRecordBean.DataBean) done.getAdapter().getItem(1)).getCoachName());
        done.getAdapter().getView(1, null, done).findViewById(R.id.tv_check_comment).performClick();
        EvaluateCoachActivity evaluate = Robolectric.buildActivity(EvaluateCoachActivity.class,
                shadowOf((android.app.Activity) done.getContext()).getNextStartedActivityForResult().intent).setup().get();
        ((RatingBar) evaluate.findViewById(R.id.rb_dp_coach)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.et_evaluation)).setText("讲得清楚");
        evaluate.findViewById(R.id.tv_submit_evaluation).performClick();
        ShellServer.waitFor(evaluate::isFinishing);
        ListView rated = records(coachPage("42"), 1, 2);
        rated.getAdapter().getView(1, null, rated).findViewById(R.id.tv_check_comment).performClick();
        CheckEvaluationActivity check = Robolectric.buildActivity(CheckEvaluationActivity.class,
                shadowOf((android.app.Activity) rated.getContext()).getNextStartedActivity()).setup().get();
        TextView grade = check.findViewById(R.id.tv_result_text);
        ShellServer.waitFor(() -> "非常满意，无可挑剔".equals(grade.getText().toString()));
    }

    /** 关注的教练（我的教练里的那种） */
    private static CoachBean.Coach followedCoach() {
        CoachBean.Coach coach = new CoachBean.Coach();
        coach.setSQH("2001");
        coach.setRealName("王立新");
        coach.setMobileTel("13900002001");
        return coach;
    }

    @Test
    public void showsAFollowedCoachsInfoAndPhone() throws Exception {
        ConfirmAppointmentActivity host = Robolectric.buildActivity(ConfirmAppointmentActivity.class).setup().get();
        CoachInfoDialog info = new CoachInfoDialog(host, followedCoach(), "20");
        info.show();
        assertEquals("王立新", ((TextView) info.findViewById(R.id.tv_dialog_coachname)).getText().toString());
        info.findViewById(R.id.ly_dialog_telephone).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
    }

    @Test
    public void booksAFollowedCoachFromTheConfirmDialog() throws Exception {
        AppUtilsTest.login("42");
        ConfirmAppointmentActivity host = Robolectric.buildActivity(ConfirmAppointmentActivity.class).setup().get();
        new ConfirmAppointmentDialog(host, followedCoach(), LocalDate.now().plusDays(1).toString(), "08:00-10:00", "明天", "20").show();
        assertEquals("你确认预约王立新的科目二训练课程吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirmtext)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView text = result.findViewById(R.id.tv_appointment_result);
        ShellServer.waitFor(() -> text.getText().length() > 0);
        assertEquals("预约成功", text.getText().toString());
        assertEquals("王立新", ((TextView) result.findViewById(R.id.tv_result_coachname)).getText().toString());
    }

    /** 预约详情：驾校没有坐标，地图就标在自己的位置（定位比教练资料先到） */
    @Test
    public void marksOwnPlaceWhenTheSchoolHasNoCoordinates() throws Exception {
        System.setProperty("stubs.location", "32.05,118.80");
        ShellServer shell = new ShellServer().answer("getcoach", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":\"0\","
                + "\"data\":{\"SQH\":2001,\"name\":\"王立新\",\"jiaxiao\":{\"Word\":\"青松驾校\",\"Lon\":\"\",\"Lat\":\"\"}}}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailsActivity.class)
                    .putExtra("coach_sqh", "2001").putExtra("train_date", "2024-05-01").putExtra("train_times", "08:00-10:00");
            AppointmentDetailsActivity details = Robolectric.buildActivity(AppointmentDetailsActivity.class, intent).setup().get();
            TextView name = details.findViewById(R.id.tv_confirm_coachname);
            ShellServer.waitFor(() -> "王立新".equals(name.getText().toString()));
            MapView map = details.findViewById(R.id.mapView_address);
            assertEquals(32.05, map.getMap().getMapStatus().target.latitude, 1e-9);
        } finally {
            System.clearProperty("stubs.location");
            shell.shutdown();
        }
    }
}
