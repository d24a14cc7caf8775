package com.garmetro.ybjk.module.community.activity;

import static com.garmetro.ybjk.module.community.CommunityFragmentTest.ask;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.click;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.loaded;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.next;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.row;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.module.community.CommunityFragmentTest;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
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
public class PostDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
        AppUtilsTest.login("2002");
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** 别人的提问：点赞（进点赞的人列表）、回复（重开后在楼下）、举报；自己的提问：采纳别人的回答（帖子重新载入，正文仍只一遍） */
    @Test
    public void likesRepliesReportsAndAcceptsAnAnswer() throws Exception {
        MainActivity main = CommunityFragmentTest.openCommunity(7);
        ListView list = main.findViewById(R.id.lv_community);
        click(list, 6);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        ListView comments = loaded(post.findViewById(R.id.comment_lv), 1);
        View header = comments.getAdapter().getView(0, null, comments);
        assertEquals("科一错题怎么记牢？", text(header, R.id.tv_post_title));

        post.findViewById(R.id.ibLike).performClick();
        ShellServer.waitFor(() -> ask(backend, "zanper/1001_1_0.json").contains("鼓楼学车妹"));
        post.findViewById(R.id.comment_layout).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etReply)).setText("按章节做错题本");
        reply.findViewById(R.id.btnSend).performClick();
        ShellServer.waitFor(() -> AppACacheManager.getPostTime("1001") > 0);
        // 回复框稍后把新回复放进本页
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        header.findViewById(R.id.ibReport).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2);

        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, post.getIntent()).setup().get();
        comments = loaded(again.findViewById(R.id.comment_lv), 2);
        assertEquals("按章节做错题本", text(row(comments, 1), R.id.tvContent));
        assertEquals("1人赞过", text(comments.getAdapter().getView(0, null, comments), R.id.tvLikeNum));

        click(list, 1);
        PostDetailActivity mine = next(main, PostDetailActivity.class);
        comments = loaded(mine.findViewById(R.id.comment_lv), 1);
        assertEquals("采纳", text(row(comments, 0), R.id.tv_adopt));
        row(comments, 0).findViewById(R.id.tv_adopt).performClick();
        ListView adopted = comments;
        ShellServer.waitFor(() -> "已采纳".equals(text(row(adopted, 0), R.id.tv_adopt)));
        assertEquals("多选题总是少选一项。", text(comments.getAdapter().getView(0, null, comments), R.id.tv_post_header_content).strip());
    }

    /** 帖子头部作者的昵称：点了进作者的驾考圈 */
    @Test
    public void theAuthorsNameOpensTheirPage() throws Exception {
        MainActivity main = CommunityFragmentTest.openCommunity(7);
        click(main.findViewById(R.id.lv_community), 6);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        ListView comments = loaded(post.findViewById(R.id.comment_lv), 1);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_post_header_name).performClick();
        next(post, OtherDrivingRingActivity.class);
    }
}
