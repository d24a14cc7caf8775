package com.garmetro.ybjk.module.myschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolInfoActivityTest {
    static final String SCHOOL = "{\"result\":\"success\",\"data\":{\"Code\":\"320102001\",\"Word\":\"南京青松驾驶培训学校\","
            + "\"Wd\":\"青松驾校\",\"JXPY\":\"qingsongjiaxiao\",\"PCA_URL\":\"nj-xuanwu\",\"Price\":3800,\"Addr\":\"玄武区1号\",\"Tel\":\"02588880000\",\"Photo\":\"\",\"jxfc\":[],\"Area\":[],"
            + "\"jxkc\":[{\"code\":\"k1\",\"name\":\"C1普通班\",\"driveType\":\"C1\",\"price\":\"3800\"}]}}";
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("jiaxiao/main.php", SCHOOL)
                .answer("dianping_read.php", "{\"result\":\"success\",\"count\":\"0\",\"data\":[]}")
                .answer("baoming_v2", "{\"result\":\"success\",\"resume\":\"\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheSchoolAndSignsUpForItsCourse() throws Exception {
        Intent start = new Intent().putExtra("code", "320102001");
        SchoolInfoActivity activity = Robolectric.buildActivity(SchoolInfoActivity.class, start).setup().get();
        final TextView price = activity.findViewById(R.id.tv_schoolPrice);
        ShellServer.waitFor(() -> "¥ 3800".equals(price.getText().toString()));
        assertEquals("南京青松驾驶培训学校", ((TextView) activity.findViewById(R.id.tv_schoolName)).getText().toString());
        assertEquals("C1普通班（C1）", ((TextView) activity.findViewById(R.id.tv_courseName1)).getText().toString());

        activity.findViewById(R.id.rl_courseInfo1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k1", ((SchoolCourseInfoResult.CourseInfo) next.getSerializableExtra("courseInfo")).getCode());

        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
        ((EditText) apply.findViewById(R.id.et_studentName)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_telNo)).setText("13800000000");
        apply.findViewById(R.id.et_sex).performClick();
        Dialog sexes = ShadowDialog.getLatestDialog();
        ListView list = sexes.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        apply.findViewById(R.id.btn_submit).performClick();
        final View done = apply.findViewById(R.id.rl_submitSuccess);
        ShellServer.waitFor(() -> done.getVisibility() == View.VISIBLE);
        String request = server.sent("baoming_v2");
        assertTrue(request, request.contains("nickName=张三") && request.contains("contact=13800000000")
                && request.contains("xCode=320102001") && request.contains("kcCode=k1") && request.contains("sex=女"));
    }
}
