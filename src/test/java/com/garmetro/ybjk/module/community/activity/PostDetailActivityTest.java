package com.garmetro.ybjk.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    static final String POST = "{\"data\":{\"id\":\"p1\",\"bCode\":\"b222\",\"title\":\"倒车入库\",\"content\":\"怎么看点？\","
            + "\"reCount\":2,\"pageCount\":1,\"zanCount\":0,\"imgs\":[],\"zanPer\":[],\"user\":{\"sqh\":42,\"nick\":\"楼主\"}}}";
    static final String COMMENTS = "{\"data\":[{\"id\":\"c1\",\"floor\":\"1\",\"content\":\"看后视镜\",\"time\":1700000000,\"reCnt\":{},\"reId\":\"0\",\"user\":{\"sqh\":8,\"nick\":\"甲\"}},"
            + "{\"id\":\"c2\",\"floor\":\"2\",\"content\":\"多练\",\"time\":1700000100,\"reCnt\":{},\"reId\":\"0\",\"user\":{\"sqh\":9,\"nick\":\"乙\"}}]}";
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer()
                .answer("/post/p1_main_", POST)
                .answer("/post/p1_", COMMENTS)
                .answer("zan_v1", "{\"result\":\"success\"}")
                .answer("bao_v1", "{\"result\":\"success\"}");
        AppUtilsTest.login("7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PostDetailActivity openPost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("pid", "p1").putExtra("time", 1700000000).putExtra("b_code", "b222").putExtra("sqh", 42);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final ListView comments = activity.findViewById(R.id.comment_lv);
        ShellServer.waitFor(() -> comments.getAdapter() != null
                && comments.getAdapter().getCount() == comments.getHeaderViewsCount() + 2 + comments.getFooterViewsCount());
        return activity;
    }

    @Test
    public void showsThePostWithItsCommentsAndLikesIt() throws Exception {
        PostDetailActivity activity = openPost();
        ListView comments = activity.findViewById(R.id.comment_lv);
        TextView title = comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_post_title);
        assertEquals("倒车入库", title.getText().toString());

        activity.findViewById(R.id.ibLike).performClick();
        ShellServer.waitFor(() -> server.request("zan_v1") != null);
        RecordedRequest like = server.request("zan_v1");
        assertEquals("POST", like.getMethod());
        assertTrue(like.getBody().readUtf8().contains("pId=p1"));
        assertEquals("已点赞", ((TextView) activity.findViewById(R.id.tv_praise)).getText().toString());
    }

    /** 举报的类型是所选理由的序号加 1 */
    @Test
    public void reportSendsTheChosenReason() throws Exception {
        PostDetailActivity activity = openPost();
        ListView comments = activity.findViewById(R.id.comment_lv);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ibReport).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        reasons.performItemClick(null, 2, 2);
        ShellServer.waitFor(() -> server.request("bao_v1") != null);
        String body = server.request("bao_v1").getBody().readUtf8();
        assertEquals("pId=p1&type=3", body);
    }
}
