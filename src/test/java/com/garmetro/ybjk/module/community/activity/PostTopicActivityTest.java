package com.garmetro.ybjk.module.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PostTopicActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer().answer("add_v1", "{\"result\":\"success\"}");
        // 驾考圈首页载入的板块数据
        Variable.plateData = JsonUtils2.fromJson2("{\"data\":[{\"bCode\":\"b222\",\"bName\":\"科二场地考\",\"bIntro\":\"场地\"}]}", PlateBaseData.class);
        Variable.plateNumbers = new ArrayList<>(Arrays.asList("b222"));
        Variable.plateBeans = null;
    }

    @After
    public void tearDown() throws Exception {
        Variable.plateData = null;
        Variable.plateNumbers = null;
        Variable.plateBeans = null;
        server.shutdown();
    }

    @Test
    public void publishingWithoutACircleAsksForOneThenPosts() throws Exception {
        PostTopicActivity activity = Robolectric.buildActivity(PostTopicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("第一次上路");
        ((EditText) activity.findViewById(R.id.contentEditText)).setText("有点紧张");
        activity.findViewById(R.id.tv_right_1).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCircleActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectCircleActivity select = Robolectric.buildActivity(SelectCircleActivity.class, pick.intent).setup().get();
        select.findViewById(R.id.btnKmy).performClick();
        ShadowActivity selectShadow = shadowOf(select);
        assertEquals(Activity.RESULT_OK, selectShadow.getResultCode());
        shadowOf(activity).receiveResult(pick.intent, selectShadow.getResultCode(), selectShadow.getResultIntent());

        activity.findViewById(R.id.tv_right_1).performClick();
        ShellServer.waitFor(() -> server.request("add_v1") != null);
        RecordedRequest post = server.request("add_v1");
        String body = java.net.URLDecoder.decode(post.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("bCode=b222"));
        assertTrue(body, body.contains("title=第一次上路"));
        assertTrue(body, body.contains("content=有点紧张"));
        assertTrue(activity.isFinishing());
    }
}
