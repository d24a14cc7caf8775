package com.garmetro.ybjk.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

/**
 * 侧边菜单的积分入口：签到上报任务并记下当天；未登录进商城先登录，回来后打开任务页
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ExamDatabase.getInstance().initAndRepair(false);
        ExamDatabase.getInstance().deleteAppKv("task_sign_lastdate_1001");
        server = new ShellServer().answer("/v1/integral/task",
                "{\"result\":\"success\",\"ecode\":\"200\",\"resume\":\"签到成功\",\"data\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInIsReportedAndRememberedForToday() throws Exception {
        UserInfoHelper.setUserInfo(new Gson().fromJson("{\"SQH\":\"1001\",\"SQHKEY\":\"k\"}", UserInfo.class));
        MainActivity activity = main();

        activity.findViewById(R.id.iv_sign_in).performClick();
        ShellServer.waitFor(() -> server.request("/v1/integral/task") != null);
        final String today = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd");
        ShellServer.waitFor(() -> today.equals(ExamDatabase.getInstance().getKvValue("task_sign_lastdate_1001", (Date) null)));

        assertTrue(server.request("/v1/integral/task").getBody().readUtf8().contains("1008"));
    }

    @Test
    public void mallAsksForLoginThenOpensTheTaskPage() {
        MainActivity activity = main();

        activity.findViewById(R.id.ly_shopping_mall).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(26, login.requestCode);

        UserInfoHelper.setUserInfo(new Gson().fromJson("{\"SQH\":\"1001\",\"SQHKEY\":\"k\"}", UserInfo.class));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("_URL").contains("interal_task"));
    }
}
