package com.garmetro.ybjk.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    static final String POSTS = "{\"data\":[" + post("p1", "第一个话题") + "," + post("p2", "第二个话题") + "]}";
    private ShellServer server;

    static String post(String id, String title) {
        return "{\"id\":\"" + id + "\",\"time\":1700000000,\"bCode\":\"b000\",\"title\":\"" + title
                + "\",\"content\":\"内容" + id + "\",\"imgs\":[],\"user\":{\"sqh\":42,\"nick\":\"学员\"}}";
    }

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("jkq_main_nav", "{\"tagsB\":[{\"txt\":\"科目二\",\"url\":\"ybjk://sq/list/?code=b000\"}]}")
                .answer("/topPost/", "{\"data\":[{\"title\":\"置顶公告\",\"url\":\"ybjk://sq/list/?code=b000\",\"mark\":\"置顶\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CommunityFragment show(ResCheckResultActivity activity) {
        CommunityFragment fragment = CommunityFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsHeaderAndPostsAndOpensAPost() throws Exception {
        server.answer("/theme/", POSTS);
        ResCheckResultActivity activity = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();
        CommunityFragment fragment = show(activity);
        final ListView list = fragment.getView().findViewById(R.id.lv_community);
        final RecyclerView tags = fragment.getView().findViewById(R.id.rv_tags_b);
        final RecyclerView topPosts = fragment.getView().findViewById(R.id.rv_top_post);

        ShellServer.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount()
                && tags.getVisibility() == View.VISIBLE && topPosts.getVisibility() == View.VISIBLE);
        RecordedRequest page1 = server.request("/theme/");
        assertNotNull(page1);
        assertEquals(1, tags.getAdapter().getItemCount());

        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("pid"));
        assertEquals(42, next.getIntExtra("sqh", 0));
    }

    /** 满 20 条的一页之后还能加载下一页并接在后面；不满 20 条的一页之后不再加载 */
    @Test
    public void aFullPageLoadsTheNextAndAShortPageEndsPaging() throws Exception {
        StringBuilder page1 = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 20; i++) {
            page1.append(i == 0 ? "" : ",").append(post("a" + i, "话题" + i));
        }
        server.answer("ybjkxc_2_", "{\"data\":[" + post("b0", "最后一个") + "]}").answer("/theme/", page1 + "]}");
        final ListView list = show(Robolectric.buildActivity(ResCheckResultActivity.class).setup().get()).getView().findViewById(R.id.lv_community);
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        ShellServer.waitFor(() -> list.getAdapter().getCount() == extra + 20);

        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        ShellServer.waitFor(() -> list.getAdapter().getCount() == extra + 21);
        footer.performClick();
        Thread.sleep(500);
        int pages = 0;
        for (RecordedRequest r : server.requests) {
            pages += r.getPath().startsWith("/theme/") ? 1 : 0;
        }
        assertEquals(2, pages);
    }
}
