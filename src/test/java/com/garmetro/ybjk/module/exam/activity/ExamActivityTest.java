package com.garmetro.ybjk.module.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.fragment.ExamFragment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * The question screen for subject one with a car, opened as the licence tab opens it: practice in
 * order and at random, the practice result, a mock exam handed in, and the wrong questions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        // the city the user picked at the first start
        CacheUtils.put("user_pca", "320500");
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    public static ExamActivity open(ExamType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("exam_type", type);
        intent.putExtra("tiku_id", SubjectType.ONE.name);
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> pageIds(ExamActivity activity) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            ids.add(((ExamData) activity.pagerAdapter.getItem(i).getArguments().getSerializable("examData")).getBaseId());
        }
        return ids;
    }

    /** Ticks the option on the shown page, as the user does. */
    public static ExamQuestionInfo answer(ExamActivity activity, boolean right) {
        ExamFragment page = activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
        ExamQuestionInfo question = page.getQuestionInfo();
        boolean judgeTrue = "正确".equals(question.getAnswer());
        int option = question.getType() == 1 ? (judgeTrue == right ? R.id.cb_answer_a : R.id.cb_answer_b)
                : ("A".equals(question.getAnswer()) == right ? R.id.cb_answer_a : R.id.cb_answer_b);
        page.getView().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        return question;
    }

    /** 交卷，在确认框里点交卷 */
    public static void handIn(ExamActivity exam) {
        exam.findViewById(R.id.ll_collect).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 结果环画出的文字（中间的数值、其下的标题） */
    private static List<String> ringTexts(android.app.Activity activity) {
        List<String> drawn = new ArrayList<>();
        activity.findViewById(R.id.bar).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    @Test
    public void orderPracticeCountsTheAnswerAndShowsTheResult() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        ArrayList<ExamData> bank = ExamDao.getInstance().getExamDataByTiku(ExamTikuType.EXAM_TIKU_TYPE_ONE,
                ExamDriveType.EXAM_DRIVE_TYPE_CAR, 0, false);
        List<String> expected = new ArrayList<>();
        for (ExamData data : bank) {
            expected.add(data.getBaseId());
        }
        assertEquals(expected, pageIds(exam));

        answer(exam, true);
        assertEquals("1", text(exam, R.id.tv_right_count));

        exam.onBackPressed();
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamExerciseResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("THIS_ANSWER_COUNT", 0));
        assertEquals(0, result.getIntExtra("WRONG_COUNT", -1));
        ExamExerciseResultActivity screen = Robolectric.buildActivity(ExamExerciseResultActivity.class, result).setup().get();
        assertEquals("1", text(screen, R.id.tv_done_count));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_wrong).getVisibility());
        assertEquals(Arrays.asList("100", "正确率"), ringTexts(screen));
    }

    /** the category panel under the title counts the answered questions as done and the others as not done */
    @Test
    public void theCategoryPanelCountsTheAnsweredQuestionsAsDone() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        int total = pageIds(exam).size();
        answer(exam, true);
        exam.findViewById(R.id.exam_title_view).findViewById(R.id.rl_title).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView panel = exam.findViewById(R.id.eplv_classification);
        assertEquals("1题", groupCount(panel, 3));
        assertEquals((total - 1) + "题", groupCount(panel, 4));
    }

    private static String groupCount(ExpandableListView panel, int group) {
        View row = panel.getExpandableListAdapter().getGroupView(group, false, null, panel);
        return ((TextView) row.findViewById(R.id.tv_exercise_count)).getText().toString();
    }

    /** a practice of an hour and more shows all its minutes on the result, not those past the hour */
    @Test
    public void aPracticeOfMoreThanAnHourShowsAllItsMinutes() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        answer(exam, true);
        exam.onBackPressed();
        Intent result = shadowOf(exam).getNextStartedActivity();
        result.putExtra("TEST_USED_TIME", (65 * 60 + 5) * 1000L);
        ExamExerciseResultActivity screen = Robolectric.buildActivity(ExamExerciseResultActivity.class, result).setup().get();
        assertEquals("65'5''", text(screen, R.id.tv_used_time));
    }

    /** the strengthen tile of the special practice asks for 100 questions; a bank with fewer strengthen questions practises those it has */
    @Test
    public void strengthenPracticeHoldsTheStrengthenQuestionsWhenFewerThanAskedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("exam_type", ExamType.EXAM_TYPE_QHLX);
        intent.putExtra("tiku_id", SubjectType.ONE.name);
        intent.putExtra("strength_num", 100);
        intent.putExtra("key_group_position", 5);
        intent.putExtra("key_child_position", 0);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("11001", "11002", "11003", "11004", "11005", "11006", "11007", "11008",
                "11009", "11010", "11011", "11012"), pageIds(exam));
    }

    @Test
    public void randomPracticeHoldsTheSameQuestions() {
        Set<String> order = new HashSet<>(pageIds(open(ExamType.EXAM_TYPE_SXLX)));
        List<String> random = pageIds(open(ExamType.EXAM_TYPE_SJLX));
        assertEquals(order.size(), random.size());
        assertEquals(order, new HashSet<>(random));
    }

    @Test
    public void aWrongAnswerIsOfferedForReviewAndKeptInTheWrongBook() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        ExamQuestionInfo wrong = answer(exam, false);
        assertEquals("1", text(exam, R.id.tv_wrong_count));
        exam.onBackPressed();
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(1, result.getIntExtra("WRONG_COUNT", 0));
        ExamExerciseResultActivity screen = Robolectric.buildActivity(ExamExerciseResultActivity.class, result).setup().get();
        View wrongRow = screen.findViewById(R.id.rl_wrong);
        assertEquals(View.VISIBLE, wrongRow.getVisibility());
        wrongRow.performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExamType.EXAM_TYPE_CTHG, review.getSerializableExtra("exam_type"));
        ExamActivity reviewScreen = Robolectric.buildActivity(ExamActivity.class, review).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList(wrong.getBaseID()), pageIds(reviewScreen));

        // the wrong-question practice of its chapter, as the chapter list opens it
        Intent book = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        book.putExtra("exam_type", ExamType.EXAM_TYPE_CTJ);
        book.putExtra("tiku_id", SubjectType.ONE.name);
        book.putExtra("sort_id", wrong.getSortID());
        ExamActivity bookScreen = Robolectric.buildActivity(ExamActivity.class, book).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList(wrong.getBaseID()), pageIds(bookScreen));
    }

    @Test
    public void theAnsweredQuestionShowsItsExplanationAndCommentsNeedALogin() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        exam.viewPager.setCurrentItem(pageIds(exam).indexOf("11003"), false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a wrong answer stays on the page (a right one moves on)
        ExamQuestionInfo question = answer(exam, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View page = exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView();
        assertEquals(question.getAnswer(), ((TextView) page.findViewById(R.id.tv_answer)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_analysis)).getText().toString().contains("足以紧急制动"));

        // scrolled down to the comments, the bottom bar turns into the comment entry
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.scrollBy(0, 10000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        exam.findViewById(R.id.rl_comment).performClick();
        Intent login = shadowOf(exam).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** 登录后在题下的评论框写评论：空的、太短的不发，说明原因；发出的评论到这道题的讨论帖，列在这道题的考友点评里 */
    @Test
    public void aCommentUnderAQuestionNeedsThreeCharactersAndIsListedUnderIt() throws Exception {
        Backend backend = TestBackend.start();
        AppUtilsTest.login("2001");
        AppUtils.loadAppTipMsg(RuntimeEnvironment.getApplication()); // the prompt texts, as the main screen reads them
        ExamActivity exam = open(ExamType.EXAM_TYPE_SXLX);
        exam.viewPager.setCurrentItem(pageIds(exam).indexOf("11003"), false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answer(exam, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView().findViewById(R.id.recycler_view);
        list.scrollBy(0, 10000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        exam.findViewById(R.id.rl_comment).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.exercise_analysis_et);
        dialog.findViewById(R.id.exercise_analysis_btn).performClick();
        assertEquals("请输入内容", toast());
        text.setText("好");
        dialog.findViewById(R.id.exercise_analysis_btn).performClick();
        assertEquals("内容太短，至少输入3个字", toast());

        text.setText("雾天要开雾灯和近光灯");
        dialog.findViewById(R.id.exercise_analysis_btn).performClick();
        ShellServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                PhoneScreen.assertLabels(list, "雾天要开雾灯和近光灯");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        TestBackend.stop(backend);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.garmetro.ybtoast.R.id.yb_toast_title)).getText().toString();
    }

    @Test
    public void aPictureQuestionShowsItsPictureAndExplanationAndTheSkillStaysLockedForAUserWhoIsNotVip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("exam_type", ExamType.EXAM_TYPE_SXLX);
        intent.putExtra("tiku_id", SubjectType.FOUR.name);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        exam.viewPager.setCurrentItem(pageIds(exam).indexOf("41004"), false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answer(exam, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View page = exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView();
        ImageView picture = page.findViewById(R.id.iv_question_pic);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
        // a tap enlarges the picture from the assets
        picture.performClick();
        assertTrue(shadowOf(exam).getNextStartedActivity().getStringExtra("photo_url").startsWith("file:///android_asset/images/exam/41004."));
        assertTrue(((TextView) page.findViewById(R.id.tv_analysis)).getText().toString().contains("弯道视线受阻"));

        exam.viewPager.setCurrentItem(pageIds(exam).indexOf("41002"), false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answer(exam, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page = exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView();
        assertEquals(View.GONE, page.findViewById(R.id.tv_skill_content).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_exchange).getVisibility());
    }

    @Test
    public void mockExamHandedInOpensTheScore() {
        ExamActivity exam = open(ExamType.EXAM_TYPE_MNKS);
        assertTrue(exam.pagerAdapter.getCount() > 0);
        answer(exam, false);
        // the collect button of the practice is the hand-in button here
        assertEquals("交卷", text(exam, R.id.tv_collect));
        handIn(exam);
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamTestResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(exam.isFinishing());
        ExamTestResultActivity screen = Robolectric.buildActivity(ExamTestResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.mlss), text(screen, R.id.tv_title));
        assertTrue(ringTexts(screen).toString().matches("\\[0, 用时.+]"));
        // the wrong count stands out in red
        Spanned wrong = (Spanned) ((TextView) screen.findViewById(R.id.tv_wrong_title)).getText();
        assertEquals(0xFFFF3100, wrong.getSpans(0, wrong.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // on a phone screen the score arc, the score sheet link and the buttons lie within the window
        View shown = PhoneScreen.layout(screen.getWindow().getDecorView());
        PhoneScreen.assertContent(shown, R.id.bar, R.id.tv_print_result, R.id.rl_review_test, R.id.rl_test_again);
        PhoneScreen.assertLabels(shown, "成绩单", "试卷回顾", "再考一次");
    }
}
