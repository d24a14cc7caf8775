package com.garmetro.ybjk.module.applyinquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplyInquiryActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer().answer("baoming_v2", "{\"result\":\"success\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void keepsOnlyChineseNamesAndSendsNothingWithoutAValidPhoneAndAddress() throws Exception {
        ApplyInquiryActivity activity = Robolectric.buildActivity(ApplyInquiryActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.cedt_username);
        name.setText("张");
        name.append("a");
        name.append("三");
        assertEquals("张三", name.getText().toString());

        ((EditText) activity.findViewById(R.id.cedt_phone)).setText("12345");
        ((TextView) activity.findViewById(R.id.et_address)).setText("江苏省南京市玄武区");
        activity.findViewById(R.id.tv_publish_now).performClick();
        ((EditText) activity.findViewById(R.id.cedt_phone)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.et_address)).setText("");
        activity.findViewById(R.id.tv_publish_now).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertNull(server.sent("baoming_v2"));
    }

    @Test
    public void aRefusedInquiryKeepsThePageOpen() throws Exception {
        server.shutdown();
        server = new ShellServer().answer("baoming_v2", "{\"result\":\"fail\",\"resume\":\"提交失败\",\"ecode\":1}");
        UserInfo user = new UserInfo();   // a signed-in user of 南京
        user.setSQH("42");
        user.setSQHKEY("k42");
        user.setPCAURL("nanjing");
        UserInfoHelper.setUserInfo(user);
        ApplyInquiryActivity activity = Robolectric.buildActivity(ApplyInquiryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cedt_username)).setText("张三");
        ((EditText) activity.findViewById(R.id.cedt_phone)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.et_address)).setText("江苏省南京市玄武区");
        final TextView publish = activity.findViewById(R.id.tv_publish_now);
        publish.performClick();
        ShellServer.waitFor(() -> server.sent("baoming_v2") != null && publish.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
