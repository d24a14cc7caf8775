package com.garmetro.ybjk.module.license.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewExerciseActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsSkillsActivity;
import com.garmetro.ybjk.module.license.activity.NewSpecialTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.ScoreRankingActivity;
import com.garmetro.ybjk.module.license.activity.StatisticsActivity;
import com.garmetro.ybjk.module.license.activity.StrengthenIndexActivity;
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

/**
 * The licence tab's subject page opens the practice, exam, statistics, ranking and sign screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectOneFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        // the page's banners and headlines ask a local server (nothing answers them)
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static FragmentActivity show(SubjectType subject) {
        AppUtilsTest.freshDatabases();
        Variable.carType = subject == SubjectType.ONE ? CarType.CAR : CarType.CERTIFICATE;
        Variable.subjectType = subject;
        SubjectOneFragment fragment = SubjectOneFragment.newInstance(false);
        fragment.getArguments().putInt("subject_type_tag", subject.index);
        return host(fragment);
    }

    /** 把页面放进一个界面（驾照页的各科页面也这样打开） */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static Intent click(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void subjectOneEntriesOpenTheirScreens() {
        FragmentActivity host = show(SubjectType.ONE);
        Intent order = click(host, R.id.order_exercise_layout);
        assertEquals(ExamActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_SXLX, order.getSerializableExtra("exam_type"));
        assertEquals("kmy", order.getStringExtra("tiku_id"));
        assertEquals(ExamType.EXAM_TYPE_SJLX, click(host, R.id.random_exercise_tv).getSerializableExtra("exam_type"));
        assertEquals(NewChapterSelectActivity.class.getName(), click(host, R.id.chapter_exercise_tv).getComponent().getClassName());
        assertEquals(NewSpecialTestIndexActivity.class.getName(), click(host, R.id.special_exercise_tv).getComponent().getClassName());
        assertEquals(StrengthenIndexActivity.class.getName(), click(host, R.id.strengthen_exercise_tv).getComponent().getClassName());
        assertEquals(PracticeTestIndexActivity.class.getName(), click(host, R.id.practice_test_layout).getComponent().getClassName());
        Intent wrong = click(host, R.id.wrong_collection_tv);
        assertEquals(ChapterSelectActivity.class.getName(), wrong.getComponent().getClassName());
        assertEquals(7, wrong.getIntExtra("exam_type", 0));
        assertEquals(1, click(host, R.id.test_history_tv).getIntExtra("statistics_type", 0));
        assertEquals(StatisticsActivity.class.getName(), click(host, R.id.exercise_statistics_tv).getComponent().getClassName());
        assertEquals(ScoreRankingActivity.class.getName(), click(host, R.id.ranking_layout).getComponent().getClassName());
        assertEquals(NewSignsSkillsActivity.class.getName(), click(host, R.id.tv_icon_skill).getComponent().getClassName());
    }

    @Test
    public void certificateSpecialPracticeStartsWithTheUndoneQuestions() {
        FragmentActivity host = show(SubjectType.CAR_HAILING);
        Intent special = click(host, R.id.special_exercise_tv);
        assertEquals(NewExerciseActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(4, special.getIntExtra("exam_type", 0));
        assertEquals(602, special.getIntExtra("key_special_id", 0));
    }
}
