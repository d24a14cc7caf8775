package com.garmetro.ybjk.module.myschool.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的驾校：侧边菜单打开驾校页（资料、课程、点评、问答、地图），点评和提问后出现在页上并计入评分，报名课程
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        AppUtilsTest.login("42");
        ExamDatabase.getInstance().removeKv("current_user"); // 首页不再换回别的测试登录过的用户
        CacheUtils.putCache("user_jx_jsonInfo", "{\"Code\":\"320102001\",\"Wd\":\"青松驾校\",\"Word\":\"南京青松驾驶培训学校\"}");
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        ExamDatabase.getInstance().removeKv("user_jx_jsonInfo");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SchoolInfoActivity open(MainActivity main) throws Exception {
        main.findViewById(R.id.ly_my_school).performClick();
        SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShellServer.waitFor(() -> "¥ 3800".equals(text(info, R.id.tv_schoolPrice)));
        return info;
    }

    @Test
    public void showsMySchoolTakesAReviewAndAQuestionAndSignsUp() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        SchoolInfoActivity info = open(main);
        assertEquals("南京青松驾驶培训学校", text(info, R.id.tv_schoolName));
        assertEquals("C2自动挡班（C2）", text(info, R.id.tv_courseName2));
        assertEquals("学员小周", text(info, R.id.tv_dpName1));
        assertEquals("周末可以练车吗？", text(info, R.id.tv_qaInfo1));
        assertEquals(4.0f, ((RatingBar) info.findViewById(R.id.rb_schoolRating)).getRating(), 0.01f);

        info.findViewById(R.id.ly_school_address_detail).performClick();
        Intent map = shadowOf(info).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("118.80", map.getStringExtra(MapActivity.LONGITUDE));

        // 一星点评：排在最前，驾校评分降下来
        info.findViewById(R.id.btn_dp).performClick();
        ShadowActivity.IntentForResult dp = shadowOf(info).getNextStartedActivityForResult();
        SchoolCommentActivity comment = Robolectric.buildActivity(SchoolCommentActivity.class, dp.intent).setup().get();
        for (int id : new int[]{R.id.rb_dpServiceAttitude1, R.id.rb_dpVehicleField1, R.id.rb_dpTeachingLevel1, R.id.rb_dpTimeSchedule1}) {
            ((RatingBar) comment.findViewById(id)).setRating(1);
        }
        ((EditText) comment.findViewById(R.id.et_dpInfo)).setText("练车要排很久");
        comment.findViewById(R.id.btn_submit).performClick();
        ShellServer.waitFor(() -> shadowOf(comment).getResultCode() == 500);
        shadowOf(info).receiveResult(dp.intent, 500, null);
        ShellServer.waitFor(() -> "练车要排很久".equals(text(info, R.id.tv_dpInfo1)));
        assertEquals("用户42", text(info, R.id.tv_dpName1));

        info.findViewById(R.id.btn_question).performClick();
        ShadowActivity.IntentForResult qa = shadowOf(info).getNextStartedActivityForResult();
        SchoolQuestionActivity question = Robolectric.buildActivity(SchoolQuestionActivity.class, qa.intent).setup().get();
        ((EditText) question.findViewById(R.id.et_questionInfo)).setText("可以晚上练车吗？");
        ((EditText) question.findViewById(R.id.et_userName)).setText("小林");
        question.findViewById(R.id.btn_submit).performClick();
        ShellServer.waitFor(() -> shadowOf(question).getResultCode() == 600);
        shadowOf(info).receiveResult(qa.intent, 600, null);
        ShellServer.waitFor(() -> "可以晚上练车吗？".equals(text(info, R.id.tv_qaInfo1)));

        // 报名第一门课程；同一手机号再报同一门被拒
        for (String expected : new String[]{null, "报名失败，您已报名这门课程"}) {
            info.findViewById(R.id.rl_courseInfo1).performClick();
            ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
            ((EditText) apply.findViewById(R.id.et_studentName)).setText("张三");
            ((EditText) apply.findViewById(R.id.et_telNo)).setText("13800000000");
            apply.findViewById(R.id.et_sex).performClick();
            ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
            apply.findViewById(R.id.btn_submit).performClick();
            if (expected == null) {
                ShellServer.waitFor(() -> apply.findViewById(R.id.rl_submitSuccess).getVisibility() == View.VISIBLE);
            } else {
                ShellServer.waitFor(() -> ShadowToast.getLatestToast() != null && expected.equals(((TextView) ShadowToast.getLatestToast()
                        .getView().findViewById(com.garmetro.ybtoast.R.id.yb_toast_title)).getText().toString()));
            }
        }

        assertEquals(3.5f, ((RatingBar) open(main).findViewById(R.id.rb_schoolRating)).getRating(), 0.01f);
    }

    /** 后台不认得的驾校（已下架）：不再一直转圈，换成无网的布局 */
    @Test
    public void aSchoolTheServerDoesNotKnowStopsLoading() throws Exception {
        SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class,
                new Intent().putExtra("code", "320102999")).setup().get();
        ShellServer.waitFor(() -> info.findViewById(R.id.ly_noNet).getVisibility() == View.VISIBLE);
    }

    /** 在驾校页换了驾校再点电话：弹出的是新驾校的号码 */
    @Test
    public void afterChangingTheSchoolItsPhoneIsCalled() throws Exception {
        SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class,
                new Intent().putExtra("code", "320102001").putExtra("brf_activity", "myschool")).setup().get();
        ShellServer.waitFor(() -> "025-84110001".equals(text(info, R.id.tv_schoolPhone1)));
        info.findViewById(R.id.tv_schoolPhone1).performClick();
        ShadowDialog.getLatestDialog().dismiss();

        info.findViewById(R.id.iv_right_2).performClick();
        ShadowActivity.IntentForResult change = shadowOf(info).getNextStartedActivityForResult();
        CacheUtils.putCache("user_jx_jsonInfo", "{\"Code\":\"320106001\",\"Wd\":\"安行驾校\"}");
        shadowOf(info).receiveResult(change.intent, 10, null);
        ShellServer.waitFor(() -> "025-83220002".equals(text(info, R.id.tv_schoolPhone1)));
        info.findViewById(R.id.tv_schoolPhone1).performClick();
        assertEquals("025-83220002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_phone)).getText().toString());
    }
}
