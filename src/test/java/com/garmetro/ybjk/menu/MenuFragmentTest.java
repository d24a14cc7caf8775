package com.garmetro.ybjk.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 侧边菜单的积分入口：未登录进商城先登录，回来后打开任务页
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void mallAsksForLoginThenOpensTheTaskPage() {
        MainActivity activity = MainActivityTest.start(new Intent());

        activity.findViewById(R.id.ly_shopping_mall).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(26, login.requestCode);

        AppUtilsTest.login("1001");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("_URL").contains("interal_task"));
    }
}
