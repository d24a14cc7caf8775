package com.garmetro.ybjk.module.applyinquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoachClassificationActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("coach/main_v2 pca=3201", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"PageCount\":1,\"data\":["
                        + "{\"sqh\":\"1001\",\"xCode\":\"320102001\",\"name\":\"王教练\",\"xName\":\"青松驾校\",\"pa\":\"4.5\",\"price\":\"3600\",\"mobileTel\":\"13900000000\"}]}")
                .answer("coach/main_v2 sqh=1001", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"data\":"
                        + "{\"sqh\":\"1001\",\"xCode\":\"320102001\",\"name\":\"王教练\",\"mobileTel\":\"13900000000\",\"PCA_URL\":\"nj-xuanwu\",\"introduce\":\"耐心\"}}")
                .answer("dianping_read.php", "{\"result\":\"success\",\"count\":\"0\",\"data\":[]}")
                .answer("pca/diqu", "320102")
                .answer("baoming_v2", "{\"result\":\"success\",\"resume\":\"\"}");
        AppUtilsTest.login("42");
        System.setProperty("stubs.location", "32.04,118.78,江苏省,南京市,玄武区,中山路,1号");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("stubs.location");
        server.shutdown();
    }

    @Test
    public void asksACoachForAQuoteAndKeepsTheInquiry() throws Exception {
        Intent start = new Intent().putExtra("coach_pca", "3201");
        CoachClassificationActivity activity = Robolectric.buildActivity(CoachClassificationActivity.class, start).setup().get();
        final ListView coaches = activity.findViewById(R.id.lv_coach);
        // 列表末尾是加载更多的页脚
        ShellServer.waitFor(() -> coaches.getAdapter().getCount() == 2);
        coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InquiryCoachInfoActivity.class.getName(), info.getComponent().getClassName());

        InquiryCoachInfoActivity coach = Robolectric.buildActivity(InquiryCoachInfoActivity.class, info).setup().get();
        final TextView intro = coach.findViewById(R.id.tv_self_introduction);
        ShellServer.waitFor(() -> "\u3000\u3000耐心".equals(intro.getText().toString()));
        coach.findViewById(R.id.tv_publish_now).performClick();
        Intent inquiry = shadowOf(coach).getNextStartedActivity();
        assertEquals(ApplyInquiryActivity.class.getName(), inquiry.getComponent().getClassName());

        ApplyInquiryActivity apply = Robolectric.buildActivity(ApplyInquiryActivity.class, inquiry).setup().get();
        final TextView address = apply.findViewById(R.id.et_address);
        ShellServer.waitFor(() -> "江苏省南京市玄武区".equals(address.getText().toString()));
        ((EditText) apply.findViewById(R.id.cedt_username)).setText("张三");
        ((EditText) apply.findViewById(R.id.cedt_phone)).setText("13800000000");
        apply.findViewById(R.id.rb_cartype_truck).performClick();
        apply.findViewById(R.id.rb_time_one_month).performClick();
        apply.findViewById(R.id.tv_publish_now).performClick();
        ShellServer.waitFor(() -> server.sent("baoming_v2") != null);
        String request = server.sent("baoming_v2");
        assertTrue(request, request.contains("pSQH=1001") && request.contains("driveType=A2") && request.contains("comeTime=30")
                && request.contains("Location_pca=nj-xuanwu") && request.contains("Address=江苏省南京市玄武区"));

        // 发布成功后“我的询价”显示这次的内容（已开着的页面收到通知后刷新）
        final MyInquiryActivty mine = Robolectric.buildActivity(MyInquiryActivty.class).setup().get();
        ShellServer.waitFor(() -> "货车".equals(((TextView) mine.findViewById(R.id.tv_car_type)).getText().toString()));
        assertEquals("一个月内", ((TextView) mine.findViewById(R.id.tv_boarding_time)).getText().toString());
    }
}
