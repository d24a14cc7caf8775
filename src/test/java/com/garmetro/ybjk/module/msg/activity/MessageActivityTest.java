package com.garmetro.ybjk.module.msg.activity;

import static com.garmetro.ybjk.module.community.CommunityFragmentTest.next;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garmetro.ybjk.JPushMessageReceiver;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.CustomMessage;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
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

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** 推送让应用取回别人在我帖子下的回复和点赞；消息中心显示这一类的未读数，点开是这些消息 */
    @Test
    public void repliesAndLikesOnMyPostsReachTheMessageCentre() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        CustomMessage push = new CustomMessage();
        push.extra = "{\"executeAction\":\"ybjk://push/runmsgurl?v=https://community-cache.service.example/msg/sqh2002.json\"}";
        new JPushMessageReceiver().onMessage(main, push);
        ShellServer.waitFor(() -> ExamDatabase.getInstance().getMessageCategories().size() == 1);

        main.findViewById(R.id.msg_center_layout).performClick();
        MessageActivity centre = next(main, MessageActivity.class);
        RecyclerView categories = laidOut(centre.findViewById(R.id.push_msg_rv));
        assertEquals("5", text(categories.getChildAt(0), R.id.msg_unread_count_tv));
        categories.getChildAt(0).performClick();
        MsgListActivity list = next(centre, MsgListActivity.class);
        RecyclerView messages = laidOut(list.findViewById(R.id.rv_meg));
        assertEquals(5, messages.getAdapter().getItemCount());
        assertEquals("玄武小王回复了你的话题「科四多选题有技巧吗」：看清题干问的是正确还是错误，再逐项判断",
                text(messages.getChildAt(0), R.id.tv_title_3));
    }
}
