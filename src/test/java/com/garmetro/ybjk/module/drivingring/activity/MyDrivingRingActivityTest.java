package com.garmetro.ybjk.module.drivingring.activity;

import static com.garmetro.ybjk.module.community.CommunityFragmentTest.ask;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.click;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.next;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.row;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.loaded;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.CommunityFragmentTest;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyDrivingRingActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
        AppUtilsTest.login("2001");
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** 我的驾考圈：我的话题（删掉一个）、回复我的、粉丝；别人的主页：关注后他的粉丝数加一，取消后归零 */
    @Test
    public void myCircleAndAnotherUsersPage() throws Exception {
        MainActivity main = CommunityFragmentTest.openCommunity(7);
        ListView list = main.findViewById(R.id.lv_community);
        row(list, 0).findViewById(R.id.ivPhoto).performClick();
        MyDrivingRingActivity mine = next(main, MyDrivingRingActivity.class);
        ListView topics = loaded(mine.findViewById(R.id.my_topic_lv), 2);
        View header = topics.getAdapter().getView(0, null, topics);
        ShellServer.waitFor(() -> "2".equals(text(header, R.id.tv_user_fans_count)));
        assertEquals("1", text(header, R.id.tv_user_attention_count));
        row(topics, 0).findViewById(R.id.iv_delete_my_topic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        loaded(topics, 1);
        assertEquals("科一错题怎么记牢？", text(row(topics, 0), R.id.tvTitle));
        mine.findViewById(R.id.rb_reply_me).performClick();
        loaded(topics, 2);
        assertEquals("每辆车不一样，多练几次", text(row(topics, 0), R.id.tv_my_reply));
        header.findViewById(R.id.ly_my_fans).performClick();
        FansAttentionActivity fans = next(mine, FansAttentionActivity.class);
        loaded(fans.findViewById(R.id.my_fans_lv), 2);

        // 删帖后首页的列表也重新载入
        row(loaded(list, 6), 3).findViewById(R.id.ivPhoto).performClick();
        OtherDrivingRingActivity other = next(main, OtherDrivingRingActivity.class);
        loaded(other.findViewById(R.id.listview_topic), 1);
        assertEquals("关注他", text(other.findViewById(R.id.ly_add_follow), R.id.tv_add_follow));
        other.findViewById(R.id.ly_add_follow).performClick();
        ShellServer.waitFor(() -> String.valueOf(ExamDatabase.getInstance().getKvValue("follow_all_2001", null)).contains(",2003,"));
        OtherDrivingRingActivity again = Robolectric.buildActivity(OtherDrivingRingActivity.class, other.getIntent()).setup().get();
        ShellServer.waitFor(() -> "1".equals(text(again.findViewById(R.id.ly_fans_count), R.id.tv_fans_count)));
        assertEquals("已关注", text(again.findViewById(R.id.ly_add_follow), R.id.tv_add_follow));
        again.findViewById(R.id.ly_add_follow).performClick();
        ShellServer.waitFor(() -> !ask(backend, "fans/a_me_sqh2003_1_0.json").contains("玄武小王"));
        OtherDrivingRingActivity third = Robolectric.buildActivity(OtherDrivingRingActivity.class, other.getIntent()).setup().get();
        ShellServer.waitFor(() -> "暂无粉丝".equals(text(third.findViewById(R.id.ly_fans_count), R.id.tv_fans)));
    }

    /** 回复我的：点一行打开那条回复所在的帖子 */
    @Test
    public void aReplyToMeOpensItsPost() throws Exception {
        MyDrivingRingActivity mine = Robolectric.buildActivity(MyDrivingRingActivity.class).setup().get();
        ListView topics = loaded(mine.findViewById(R.id.my_topic_lv), 2);
        mine.findViewById(R.id.rb_reply_me).performClick();
        click(loaded(topics, 2), 0);
        next(mine, PostDetailActivity.class);
    }

    /** 点“关注”数进来，显示的是“我关注的”那一页，页签也选在它上面 */
    @Test
    public void theFollowedCountOpensTheFollowedTab() throws Exception {
        MyDrivingRingActivity mine = Robolectric.buildActivity(MyDrivingRingActivity.class).setup().get();
        ListView topics = loaded(mine.findViewById(R.id.my_topic_lv), 2);
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.ly_my_attention).performClick();
        FansAttentionActivity follows = next(mine, FansAttentionActivity.class);
        assertEquals(1, ((ViewPager) follows.findViewById(R.id.tab_vp)).getCurrentItem());
        assertEquals(1, ((TabLayout) follows.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    /** 我的话题里带照片的帖子：列表行的缩略图（地址带图片服务的样式后缀 @!s…）显示数据里的照片（64×48），不是占位图 */
    @Test
    public void aTopicRowShowsItsPhotoThumbnail() throws Exception {
        AppUtilsTest.login("2002");
        MyDrivingRingActivity mine = Robolectric.buildActivity(MyDrivingRingActivity.class).setup().get();
        View row = row(loaded(mine.findViewById(R.id.my_topic_lv), 2), 1);
        assertEquals("倒车入库的点位", text(row, R.id.tvTitle));
        ImageView thumbnail = row.findViewById(R.id.ivPic);
        ShellServer.waitFor(() -> {
            // Picasso 把取到的图成批（200 ms）交回主线程
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 64;
        });
    }
}
