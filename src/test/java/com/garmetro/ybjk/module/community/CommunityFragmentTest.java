package com.garmetro.ybjk.module.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.fragment.NewPostTypeFragment;
import com.garmetro.ybjkxc.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** 帖子列表（ListView）里去掉头尾的行数 */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** 等列表有 count 行 */
    public static ListView loaded(ListView list, int count) throws Exception {
        ShellServer.waitFor(() -> rows(list) == count);
        return list;
    }

    public static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 首页的驾考圈页签，等 count 个帖子显示出来（数据里有 7 个） */
    public static MainActivity openCommunity(int count) throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        // 首页稍后（100 ms）选定默认页签，之后才点驾考圈
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.main_tab_community).performClick();
        loaded(main.findViewById(R.id.lv_community), count);
        return main;
    }

    public static void click(ListView list, int i) {
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
    }

    /** 直接向替身要一个地址的回答（用来等前面发出的请求处理完） */
    public static String ask(Backend backend, String path) {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** 打开下一个界面 */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 圈子界面当前页签的帖子列表 */
    private static ListView tabPosts(NewPostTypeActivity board) {
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewPostTypeFragment && f.isVisible()) {
                return f.getView().findViewById(R.id.lv_post_type);
            }
        }
        return null;
    }

    /** 驾考圈页签显示数据里的帖子（最近有动静的在前）；帖子行里的地区、驾校进同城圈、驾校圈，头部的板块标签进板块 */
    @Test
    public void browsesThePostsTheCityCircleAndABoard() throws Exception {
        MainActivity main = openCommunity(7);
        ListView list = main.findViewById(R.id.lv_community);
        View first = row(list, 0);
        assertEquals("青松驾校练车日记", text(first, R.id.tvTitle));
        assertEquals("玄武区", text(first, R.id.tv_city));

        first.findViewById(R.id.tv_city).performClick();
        NewPostTypeActivity city = next(main, NewPostTypeActivity.class);
        ShellServer.waitFor(() -> tabPosts(city) != null && rows(tabPosts(city)) == 2);
        assertEquals("科一错题怎么记牢？", text(row(tabPosts(city), 1), R.id.tvTitle));
        first.findViewById(R.id.tv_school).performClick();
        NewPostTypeActivity school = next(main, NewPostTypeActivity.class);
        ShellServer.waitFor(() -> tabPosts(school) != null && rows(tabPosts(school)) == 2);

        RecyclerView tags = list.findViewById(R.id.rv_tags_b);
        tags.measure(0, 0);
        tags.layout(0, 0, 1080, 100);
        tags.getChildAt(1).performClick();
        NewPostTypeActivity board = next(main, NewPostTypeActivity.class);
        ShellServer.waitFor(() -> tabPosts(board) != null && rows(tabPosts(board)) == 2);
        assertEquals("倒车入库的点位", text(row(tabPosts(board), 1), R.id.tvTitle));
    }

    /** 满 20 条的一页之后滑到底再载下一页接在后面，不满 20 条的一页之后不再载 */
    @Test
    public void aFullPageLoadsTheNextAndAShortPageEndsPaging() throws Exception {
        StringBuilder page1 = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            page1.append(",{\"id\":\"a").append(i).append("\",\"imgs\":[],\"user\":{\"sqh\":42}}");
        }
        ShellServer server = new ShellServer().answer("ybjkxc_2_", "{\"data\":[{\"id\":\"b0\",\"imgs\":[],\"user\":{\"sqh\":42}}]}")
                .answer("/theme/", "{\"data\":[" + page1.substring(1) + "]}");
        CommunityFragment fragment = CommunityFragment.newInstance(false);
        Robolectric.buildActivity(ResCheckResultActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ListView list = loaded(fragment.getView().findViewById(R.id.lv_community), 20);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        loaded(list, 21);
        footer.performClick();
        Thread.sleep(500);
        server.shutdown();
        assertEquals(2, server.requests.stream().filter(r -> r.getPath().startsWith("/theme/")).count());
    }
}
