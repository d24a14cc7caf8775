package com.garmetro.ybjk.module.license.fragment;

import static com.garmetro.ybjk.PhoneScreen.assertContent;
import static com.garmetro.ybjk.PhoneScreen.assertLabels;
import static com.garmetro.ybjk.PhoneScreen.layout;
import static com.garmetro.ybjk.PhoneScreen.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.activity.VideoAlbumNewActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.Backend;

/**
 * 驾照页各入口打开的练习界面在手机屏上：列表、翻页和按钮都排在屏内并带着文字。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class PracticeScreensLayoutTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        server = new ShellServer();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** 点列表的一行，打开它带去的界面 */
    private static View tap(View screen, int list, int row) throws ClassNotFoundException {
        RecyclerView rows = screen.findViewById(list);
        rows.getChildAt(row).performClick();
        return open(shadowOf((Activity) rows.getContext()).getNextStartedActivity());
    }

    @Test
    public void entriesOpenScreensThatShowTheirContent() throws Exception {
        SubjectOneFragment page = SubjectOneFragment.newInstance(false);
        page.getArguments().putInt("subject_type_tag", SubjectType.ONE.index);
        FragmentActivity host = SubjectOneFragmentTest.host(page);

        View screen = open(SubjectOneFragmentTest.click(host, R.id.exercise_statistics_tv));
        assertContent(screen, R.id.yb_scroll_menu, R.id.view_pager, R.id.btnContinue);
        assertLabels(screen, "练习报告", "考试报告", "答对", "答错");

        screen = open(SubjectOneFragmentTest.click(host, R.id.wrong_collection_tv));
        assertContent(screen, R.id.autoYichu, R.id.lvZjlx);
        assertLabels(screen, "答对后自动移除");

        screen = open(SubjectOneFragmentTest.click(host, R.id.chapter_exercise_tv));
        assertContent(screen, R.id.rv_chapter_select);
        assertContent(((RecyclerView) screen.findViewById(R.id.rv_chapter_select)).getChildAt(0), R.id.tv_chapter_title, R.id.tv_sxll);

        screen = open(SubjectOneFragmentTest.click(host, R.id.special_exercise_tv));
        assertContent(screen, R.id.rl_special_test_header, R.id.rv_easy_or_hard);
        assertLabels(screen, "专项练习", "按章节", "随机题", "难度分类");

        screen = open(SubjectOneFragmentTest.click(host, R.id.strengthen_exercise_tv));
        assertContent(screen, R.id.btnKaoshi, R.id.tvMore);
        assertLabels(screen, "强化练习", "开始练习", "更多");

        screen = open(SubjectOneFragmentTest.click(host, R.id.practice_test_layout));
        assertContent(screen, R.id.custom_exam_info_view, R.id.tv_exam_mock, R.id.tv_exam_simulation);
        assertLabels(screen, "考试科目", "准驾车型", "模拟考试", "仿真考试", "成绩单");

        screen = open(SubjectOneFragmentTest.click(host, R.id.tv_icon_skill));
        assertContent(screen, R.id.rv_signs_skills);
        screen = tap(screen, R.id.rv_signs_skills, 0);
        assertContent(screen, R.id.rv_traffic_signs_new);
        screen = tap(screen, R.id.rv_traffic_signs_new, 0);
        assertContent(screen, R.id.rv_signs_new);
        screen = tap(screen, R.id.rv_signs_new, 0);
        assertContent(screen, R.id.vp_signs_detail, R.id.indicator);
        assertLabels(screen, "1/2");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoAlbumsShowAnAlbumOnTheFirstScreen() throws Exception {
        Backend backend = TestBackend.start();
        VideoAlbumNewActivity page = Robolectric.buildActivity(VideoAlbumNewActivity.class).setup().get();
        ListView albums = page.findViewById(R.id.lv_all);
        ShellServer.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > albums.getHeaderViewsCount() + albums.getFooterViewsCount());
        assertLabels(layout(page.getWindow().getDecorView()), "科一易错题精讲");
        TestBackend.stop(backend);
    }
}
