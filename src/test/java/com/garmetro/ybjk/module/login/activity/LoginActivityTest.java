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
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.garmetro.ybjkxc.R;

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
}
