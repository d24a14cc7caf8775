package com.garmetro.ybjk.module.applyinquiry.activity;

import static com.garmetro.ybjk.module.community.CommunityFragmentTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

    public static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** 教练列表载第 2 页失败（后台出错）后，底部不再卡在载入中，再到底载的仍是第 2 页 */
    @Test
    public void aFailedNextPageOfCoachesIsLoadedAgain() throws Exception {
        String coach = "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"PageCount\":2,\"data\":[{\"sqh\":\"%s\",\"name\":\"%s\",\"pa\":\"4\"}]}";
        ShellServer server = new ShellServer().answer("pageNum=1", String.format(coach, "1", "王立新"));
        try {
            CoachClassificationActivity activity = Robolectric.buildActivity(CoachClassificationActivity.class).setup().get();
            final ListView coaches = loaded(activity.findViewById(R.id.lv_coach), 1);
            footer(coaches).performClick();
            ShellServer.waitFor(() -> coaches.getEmptyView() != null);
            server.answer("pageNum=2", String.format(coach, "2", "赵强"));
            footer(coaches).performClick();
            loaded(coaches, 2);
            assertEquals("赵强", ((InquiryCoachInfoBean) coaches.getAdapter().getItem(1)).getName());
        } finally {
            server.shutdown();
        }
    }

    /** 学员点评：第 2 页载入失败后再载仍是第 2 页；下拉刷新时第 1 页已没有点评，旧的行也不再显示 */
    @Test
    public void studentCommentsReloadAFailedPageAndARefreshShowsAnEmptyFirstPage() throws Exception {
        String comment = "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"count\":\"%s\",\"data\":[%s]}";
        ShellServer server = new ShellServer().answer("pageNum=1", String.format(comment, "2",
                "{\"NickName\":\"小张\",\"DP\":\"4\",\"Intro\":\"很耐心\"}"));
        try {
            Intent intent = new Intent().putExtra("coach_sqh", "1").putExtra("coach_code", "1");
            StudentCommentListActivity activity = Robolectric.buildActivity(StudentCommentListActivity.class, intent).setup().get();
            final ListView comments = loaded(activity.findViewById(R.id.lv_comment), 1);
            final TextView footerText = footer(comments).findViewById(R.id.footer_view_tv);
            footer(comments).performClick();
            ShellServer.waitFor(() -> server.sent("pageNum=2") != null && footerText.getText().length() == 0);
            server.answer("pageNum=2", String.format(comment, "2", "{\"NickName\":\"小李\",\"DP\":\"5\",\"Intro\":\"讲得清楚\"}"));
            footer(comments).performClick();
            loaded(comments, 2);

            server.answer("pageNum=1", String.format(comment, "0", ""));
            // 下拉松手时刷新框调的处理（它的回弹动画在测试的主线程里不会停，所以不真的拉）
            PtrFrameLayout frame = activity.findViewById(R.id.ptr_frame_comment);
            ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
            loaded(comments, 0);
        } finally {
            server.shutdown();
        }
    }
}
