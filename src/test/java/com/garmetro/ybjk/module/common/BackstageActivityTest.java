package com.garmetro.ybjk.module.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 后台管理：工具列表从后台取来；输入的应用链接交给路由打开
 */
@RunWith(RobolectricTestRunner.class)
public class BackstageActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer().answer("tools_master.json", "{\"result\":\"success\",\"data\":{\"list\":["
                + "{\"title\":\"接口测试\",\"ico\":\"\",\"url\":\"https://tools.example/api\"},"
                + "{\"title\":\"推送测试\",\"ico\":\"\",\"url\":\"ybjkxc://url/?v=https://tools.example/push\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void toolListLoadsAndTypedLinkOpens() throws Exception {
        final BackstageActivity activity = Robolectric.buildActivity(BackstageActivity.class).setup().get();
        final RecyclerView tools = activity.findViewById(R.id.recyclerView);
        ShellServer.waitFor(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.edt_url_scheme)).setText("ybjkxc://url/?v=https://news.example/a");
        activity.findViewById(R.id.btn_open).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/a", next.getStringExtra("_URL"));
    }
}
