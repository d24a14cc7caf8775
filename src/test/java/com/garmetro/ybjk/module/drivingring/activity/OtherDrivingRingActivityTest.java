package com.garmetro.ybjk.module.drivingring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OtherDrivingRingActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer()
                .answer("fans_add_v1", "{\"result\":\"success\",\"resume\":\"\",\"code\":200}")
                .answer("/fans/", "{\"result\":\"success\",\"resume\":\"\",\"code\":200,\"data\":{\"total\":\"3\"}}")
                .answer("/theme/", "{\"result\":\"success\",\"resume\":\"\",\"code\":200,\"data\":[{\"id\":\"p9\",\"time\":1700000000,"
                        + "\"title\":\"他的话题\",\"content\":\"内容\",\"imgs\":[],\"user\":{\"sqh\":42,\"nick\":\"老司机\"}}]}");
        AppUtilsTest.login("7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheProfileWithPostsAndFollows() throws Exception {
        CommunityBean.DataBean.UserBean user = new CommunityBean.DataBean.UserBean();
        user.setSqh(42);
        user.setNick("老司机");
        user.setSex("男");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDrivingRingActivity.class).putExtra("user_info", user);
        OtherDrivingRingActivity activity = Robolectric.buildActivity(OtherDrivingRingActivity.class, intent).setup().get();
        final ListView posts = activity.findViewById(R.id.listview_topic);
        ShellServer.waitFor(() -> posts.getAdapter().getCount() == posts.getHeaderViewsCount() + 1 + posts.getFooterViewsCount());
        assertEquals("老司机", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("关注他", ((TextView) activity.findViewById(R.id.tv_add_follow)).getText().toString());

        activity.findViewById(R.id.ly_add_follow).performClick();
        ShellServer.waitFor(() -> server.request("fans_add_v1") != null
                && ExamDatabase.getInstance().getKvValue("follow_all_7", null) != null);
        RecordedRequest follow = server.request("fans_add_v1");
        String body = follow.getBody().readUtf8();
        assertTrue(body, body.contains("aSQH=42") && body.contains("bSQH=7"));
        assertEquals("已关注", ((TextView) activity.findViewById(R.id.tv_add_follow)).getText().toString());
        assertTrue(ExamDatabase.getInstance().getKvValue("follow_all_7", null).contains(",42,"));
    }
}
