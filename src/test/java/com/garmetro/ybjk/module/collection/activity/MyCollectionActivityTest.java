package com.garmetro.ybjk.module.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer().answer("user_favorite", "{\"result\":\"success\",\"pagesize\":20,\"data\":["
                + "{\"title\":\"科目三灯光模拟口诀\",\"url\":\"https://news.example/a1\",\"tag\":\"a1\",\"CDT\":1700000000},"
                + "{\"title\":\"倒车入库技巧\",\"url\":\"https://news.example/a2\",\"tag\":\"a2\",\"CDT\":1700003600}]}");
        AppUtilsTest.login("7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsTheCollectionsAndListsThem() throws Exception {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ShellServer.waitFor(() -> ExamDatabase.getInstance().getCollectionByTag("a2") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.rv_collection);
        assertEquals(ExamDatabase.getInstance().getCollections(1).size(), list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_no_data).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // 最新收藏的排在最前
        assertEquals("倒车入库技巧", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
