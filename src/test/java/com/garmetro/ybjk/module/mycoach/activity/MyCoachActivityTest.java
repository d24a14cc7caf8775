package com.garmetro.ybjk.module.mycoach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的教练：从驾校的教练里关注一位（待确认），在关注教练页扫他的二维码绑定，在详情里取消关注
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoachActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        UserInfo user = new UserInfo();
        user.setSQH("42");
        user.setSQHKEY("k42");
        user.setMobileTel("13800000042");
        UserInfoHelper.setUserInfo(user);
        ExamDatabase.getInstance().removeKv("current_user"); // 首页不再换回别的测试登录过的用户
        CacheUtils.putCache("user_jx_jsonInfo", "{\"Code\":\"320102001\",\"Wd\":\"青松驾校\",\"Word\":\"南京青松驾驶培训学校\"}");
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        ExamDatabase.getInstance().removeKv("user_jx_jsonInfo");
    }

    /** 侧边菜单“我的教练”打开的列表，等它显示 n 位教练 */
    private static ListView myCoaches(MainActivity main, int n) throws Exception {
        main.findViewById(R.id.ly_my_coach).performClick();
        MyCoachActivity mine = Robolectric.buildActivity(MyCoachActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView coaches = mine.findViewById(R.id.lv_coach);
        // 回答到了才显示（空时换成无数据的视图）
        ShellServer.waitFor(() -> coaches.getAdapter().getCount() == n && (n > 0 || coaches.getEmptyView() != null));
        return coaches;
    }

    @Test
    public void followsBindsAndUnfollowsMyCoach() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        ListView coaches = myCoaches(main, 0);
        coaches.getRootView().findViewById(R.id.btn_add_coach).performClick();
        AttentionCoachActivity attention = Robolectric.buildActivity(AttentionCoachActivity.class,
                shadowOf((android.app.Activity) coaches.getContext()).getNextStartedActivity()).setup().get();
        attention.findViewById(R.id.ly_find_school).performClick();
        SelectCoachActivity school = Robolectric.buildActivity(SelectCoachActivity.class,
                shadowOf(attention).getNextStartedActivityForResult().intent).setup().get();
        ListView schoolCoaches = school.findViewById(R.id.lv_coach);
        ShellServer.waitFor(() -> schoolCoaches.getAdapter().getCount() == 2);
        assertEquals("王立新", ((CoachBean.Coach) schoolCoaches.getAdapter().getItem(0)).getRealName());
        schoolCoaches.getAdapter().getView(0, null, schoolCoaches).findViewById(R.id.rl_care).performClick();
        ShellServer.waitFor(() -> "待确认".equals(((TextView) schoolCoaches.getAdapter().getView(0, null, schoolCoaches)
                .findViewById(R.id.tv_care)).getText().toString()));
        assertEquals("0", ((CoachBean.Coach) myCoaches(main, 1).getAdapter().getItem(0)).getRelStatus());

        // 关注教练页扫教练的二维码：绑定后打开他的详情
        shadowOf(attention).clearNextStartedActivities();
        attention.findViewById(R.id.ly_scan).performClick();
        shadowOf(attention).receiveResult(shadowOf(attention).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "ybjk://jiaolian/?act=coachDetail&sqh=2001"));
        ShellServer.waitFor(() -> shadowOf(attention).peekNextStartedActivity() != null);
        MyCoachDetailActivity detail = Robolectric.buildActivity(MyCoachDetailActivity.class, shadowOf(attention).getNextStartedActivity()).setup().get();
        assertEquals("王立新", ((TextView) detail.findViewById(R.id.tv_coach_name)).getText().toString());
        assertEquals("1", ((CoachBean.Coach) myCoaches(main, 1).getAdapter().getItem(0)).getRelStatus());

        detail.findViewById(R.id.tv_right_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        ShellServer.waitFor(detail::isFinishing);
        myCoaches(main, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void theCoachPageShowsItsSubjectAndDayTabsWhole() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://jiaolian/?act=coachDetail&sqh=2001")));
        ShellServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyCoachDetailActivity detail = Robolectric.buildActivity(MyCoachDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView days = detail.findViewById(R.id.rv_top_dateTime);
        ShellServer.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        View shown = PhoneScreen.layout(detail.getWindow().getDecorView());
        PhoneScreen.assertApart(shown, 8, "科目二", "科目三");
        PhoneScreen.assertWhole(shown, R.id.tv_tab_text);
    }

    /** 教的科目按“二、一”的次序来的教练：每一页的按钮和“我的预约”都按这一页的科目 */
    @Test
    public void eachSubjectTabGetsItsOwnButtonsWhateverOrderTheSubjectsCameIn() throws Exception {
        CoachBean.Coach coach = new CoachBean.Coach();
        coach.setSQH("2001");
        coach.setRealName("王立新");
        coach.setPerCoachKm("20,10");
        MyCoachDetailActivity detail = Robolectric.buildActivity(MyCoachDetailActivity.class,
                new Intent().putExtra("coach", coach)).setup().get();
        ViewPager pager = detail.findViewById(R.id.subject_vp);
        assertEquals("科目一", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_appointment).getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_appointment).getVisibility());
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.tv_view_appointment).performClick();
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppointmentRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("20", records.getStringExtra("km"));
    }

    /** 成绩页取成绩时没网：显示无网的布局；网好了点它重取，没有成绩时换成无数据的布局 */
    @Test
    public void gradesOfflineShowTheRetryLayoutAndRetryFromIt() throws Exception {
        String backendUrl = ServerSetting.SERVER_URL;
        ServerSetting.SERVER_URL = "http://127.0.0.1:1/";
        CoachBean.Coach coach = new CoachBean.Coach();
        coach.setSQH("2001");
        coach.setRealName("王立新");
        GradesActivity grades = Robolectric.buildActivity(GradesActivity.class, new Intent().putExtra("coach", coach)).setup().get();
        View noNet = grades.findViewById(R.id.ly_no_net);
        View noData = grades.findViewById(R.id.ly_no_data);
        ShellServer.waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noData.getVisibility());

        ServerSetting.SERVER_URL = backendUrl;
        noNet.performClick();
        ShellServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNet.getVisibility());
    }
}
