package com.garmetro.ybjk.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.garmetro.ybjk.widget.NewCustomEditView;
import com.garmetro.ybjkxc.R;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 登录：微博取回资料后未绑定手机时去填手机号
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void weiboProfileWithoutPhoneAsksToBindOne() throws Exception {
        server.answer("/api/applink", "{\"result\":\"success\",\"ecode\":201,\"resume\":\"请绑定手机号\"}");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.iv_sina_blog_login).performClick();
        Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("login", auth.getStringExtra("operationFlg"));

        Intent profile = new Intent(auth).putExtra("openId", "wb42").putExtra("nickName", "微博用户")
                .putExtra("sex", "男").putExtra("photo", "").putExtra("pca", "320500");
        shadowOf(activity).receiveResult(auth, 1, profile);
        ShellServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(server.request("/api/applink").getBody().readUtf8().contains("openid=wb42"));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillInPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("other_login", bind.getStringExtra("operation_flg"));
        assertEquals("320500", bind.getStringExtra("pca"));
        assertFalse(UserInfoHelper.isLoggedIn());
    }

    /** 服务器上的资料有学车阶段、本机还没记：验证码登录后本机记下这个阶段 */
    @Test
    public void codeLoginKeepsTheStudyStepOfTheAccount() throws Exception {
        ExamDatabase.getInstance().removeKv("user_study_step");
        server.answer("/api/quicklogin", "{\"result\":\"success\",\"ecode\":200,\"resume\":\"登录成功\","
                + "\"data\":{\"SQH\":\"20001\",\"SQHKEY\":\"k20001\",\"MobileTel\":\"13900000001\",\"StudyStep\":\"2\"}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((NewCustomEditView) activity.findViewById(R.id.cedt_username)).getEditText().setText("13900000001");
        ((NewCustomEditView) activity.findViewById(R.id.cedt_password)).getEditText().setText("123456");
        try {
            activity.findViewById(R.id.btn_login).performClick();
            ShellServer.waitFor(activity::isFinishing);
            ShellServer.waitFor(() -> "2".equals(ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null)));
        } finally {
            // 不留下登录的用户给后面的测试
            AppUtilsTest.freshDatabases();
        }
    }
}
