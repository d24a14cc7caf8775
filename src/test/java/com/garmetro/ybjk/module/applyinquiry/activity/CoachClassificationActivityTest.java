package com.garmetro.ybjk.module.applyinquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachQuoteBean;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 询价：首页收到的教练链接打开南京的教练，问一位教练的价，报价页列出他按所问车型的报价
 */
@RunWith(RobolectricTestRunner.class)
public class CoachClassificationActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        AppUtilsTest.login("42");
        ExamDatabase.getInstance().removeKv("current_user"); // 首页不再换回别的测试登录过的用户
        System.setProperty("stubs.location", "32.05,118.80,江苏省,南京市,玄武区,中山路,1号");
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.location");
        TestBackend.stop(backend);
    }

    @Test
    public void asksACoachForAQuoteAndSeesHisPrice() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://jiaolian/?pca=3201")));
        CoachClassificationActivity activity = Robolectric.buildActivity(CoachClassificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView coaches = activity.findViewById(R.id.lv_coach);
        ShellServer.waitFor(() -> coaches.getAdapter().getCount() > 1
                && "王立新".equals(((InquiryCoachInfoBean) coaches.getAdapter().getItem(0)).getName()));
        coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);

        InquiryCoachInfoActivity coach = Robolectric.buildActivity(InquiryCoachInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView intro = coach.findViewById(R.id.tv_self_introduction);
        ShellServer.waitFor(() -> "\u3000\u3000教龄十年，擅长倒车入库。".equals(intro.getText().toString()));
        coach.findViewById(R.id.tv_publish_now).performClick();

        ApplyInquiryActivity apply = Robolectric.buildActivity(ApplyInquiryActivity.class, shadowOf(coach).getNextStartedActivity()).setup().get();
        final TextView address = apply.findViewById(R.id.et_address);
        ShellServer.waitFor(() -> "江苏省南京市玄武区".equals(address.getText().toString()));
        ((EditText) apply.findViewById(R.id.cedt_username)).setText("张三");
        ((EditText) apply.findViewById(R.id.cedt_phone)).setText("13800000000");
        apply.findViewById(R.id.rb_time_one_month).performClick();
        apply.findViewById(R.id.tv_publish_now).performClick();

        // 教练报价页（应用内链接）：问到的教练按小车的价报价
        main = MainActivityTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://jiaolian/?act=jlbj")));
        CoachQuoteActivity quotes = Robolectric.buildActivity(CoachQuoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = quotes.findViewById(R.id.lv_coach_quote);
        ShellServer.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof CoachQuoteBean);
        CoachQuoteBean quote = (CoachQuoteBean) list.getAdapter().getItem(0);
        assertEquals("王立新", quote.getName());
        assertEquals(3600, quote.getPrice());
        assertEquals("一个月内", quote.getComeTime());
    }
}
