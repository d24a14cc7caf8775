package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.garmetro.ybjk.AccountTest;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.activity.ExamActivityTest;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.mycoach.activity.GradesActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import server.Backend;

/**
 * 交卷的成绩存到后台替身，按地区进排行榜（成绩好的在前）
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRankingTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        // 不留下登录的用户给后面的测试
        AppUtilsTest.freshDatabases();
    }

    /** 交卷的上传是异步的：等成绩上了服务器的榜 */
    private boolean onServer(String sqh) throws IOException {
        try (Scanner in = new Scanner(new URL(backend.url() + "ExamRank_v2017.php?KM=1").openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next().contains("\"" + sqh + "\"");
        }
    }

    @Test
    public void handedInMockExamShowsInTheRegionRanking() throws Exception {
        // 用户选的地区，登录时同步到资料上
        CacheUtils.put("user_pca", "320102");
        AccountTest.login("13700000009");
        String sqh = UserInfoHelper.getSqh();
        ExamActivity exam = ExamActivityTest.open(ExamType.EXAM_TYPE_MNKS);
        ExamActivityTest.answer(exam, true);
        ExamActivityTest.handIn(exam);
        ShellServer.waitFor(() -> onServer(sqh));

        // 我的教练页的成绩查询：交过的这一场
        Intent grades = new Intent(RuntimeEnvironment.getApplication(), GradesActivity.class).putExtra("coach", new CoachBean.Coach());
        GradesActivity page = Robolectric.buildActivity(GradesActivity.class, grades).setup().get();
        ListView one = (ListView) ((ViewPager) page.findViewById(R.id.vp_grades)).getChildAt(0);
        ShellServer.waitFor(() -> one.getAdapter().getCount() == 1);
        assertEquals(backend.exams.get(backend.exams.size() - 1).get("point").getAsInt(),
                ((GradeBean.DataBean) one.getAdapter().getItem(0)).getExamPoint());
        // 扫了科一、科四的理论教练（孙敏）：他的页上第一个是科目一成绩，列着这一场
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://jiaolian/?act=coachDetail&sqh=2004")));
        ShellServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyCoachDetailActivity coach = Robolectric.buildActivity(MyCoachDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView first = coach.findViewById(R.id.lv_appointment);
        ShellServer.waitFor(() -> first.getAdapter().getCount() == 1);

        // 退出后看本地区的榜：都是服务器上的成绩
        UserInfoHelper.setLogin(false);
        ScoreRankingActivity board = Robolectric.buildActivity(ScoreRankingActivity.class).setup().get();
        board.findViewById(R.id.rb_local).performClick();
        RecyclerView[] list = new RecyclerView[1];
        ShellServer.waitFor(() -> {
            list[0] = board.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_score_ranking);
            return list[0] != null && list[0].getAdapter().getItemCount() == 2;
        });
        assertEquals("学员甲", ScoreRankingActivityTest.name(list[0], 0));
        assertEquals("学员0009", ScoreRankingActivityTest.name(list[0], 1));
    }
}
