package com.garmetro.ybjk.module.treasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class TreasureFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer().answer("abtest/up", "ok");
        // 上报过一次点击后不再上报
        Variable.payDone = false;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static View tab(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TreasureFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView grid(MainActivity activity) {
        RecyclerView grid = tab(activity) == null ? null : tab(activity).findViewById(R.id.recyclerView);
        return grid != null && grid.getAdapter() != null ? grid : null;
    }

    private static View tile(RecyclerView grid, int position) {
        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tile, position);
        return tile.itemView;
    }

    private static MainActivity openTreasureTab() {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_treasure).performClick();
        return activity;
    }

    @Test
    public void showsTheBundledToolsAndOpensOne() throws Exception {
        CacheUtils.saveString("xbg_main", "");
        MainActivity activity = openTreasureTab();
        // 后台没有百宝箱数据时显示随包的 xbg_main.json
        ShellServer.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        RecyclerView grid = grid(activity);

        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tile, 1);
        assertEquals("找教练", ((TextView) tile.itemView.findViewById(R.id.tv_treasure)).getText().toString());
        tile.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoachClassificationActivity.class.getName(), next.getComponent().getClassName());
        // 点击计数上报
        ShellServer.waitFor(() -> server.sent("abtest/up") != null);
    }

    @Test
    public void theServersToolsAndBannerInTheirTimesOpenAndCountClicks() throws Exception {
        Backend backend = TestBackend.start();
        MainActivity activity = openTreasureTab();
        // 已过期的“元旦抽奖”不发
        ShellServer.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 5);
        // the top entries come in their own answer
        ShellServer.waitFor(() -> "学车日报".equals(((TextView) tab(activity).findViewById(R.id.tv_today_headline)).getText().toString()));

        // 三个广告里只有启用且在期内的一个
        ViewPager banner = tab(activity).findViewById(R.id.auto_scroll_vp);
        ShellServer.waitFor(() -> banner.getChildCount() > 0);
        assertEquals(1, ((ViewGroup) tab(activity).findViewById(R.id.points)).getChildCount());
        banner.getChildAt(0).performClick();
        assertEquals("https://m.news.example/promo_km2", shadowOf(activity).getNextStartedActivity().getStringExtra("_URL"));

        View tile = tile(grid(activity), 2);
        assertEquals("考试日历", ((TextView) tile.findViewById(R.id.tv_treasure)).getText().toString());
        tile.performClick();
        assertEquals("https://m.news.example/calendar", shadowOf(activity).getNextStartedActivity().getStringExtra("_URL"));
        ShellServer.waitFor(() -> Variable.payDone);
        // 后台数过这一次点击，这是第二次
        assertEquals("2", new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "v1/abtest/up?key=b94d6").build())
                .execute().body().string());
        TestBackend.stop(backend);
    }

    @Test
    public void aBannerTheServerNoLongerSendsIsTakenDown() throws Exception {
        server.answer("_xbg_banner.json", "{\"bw\":750,\"bh\":300,\"data\":[{\"status\":\"1\",\"btime\":0,\"etime\":4102444800,"
                + "\"title\":\"科二考前冲刺课\",\"url\":\"https://m.news.example/promo_km2\",\"pic\":\"https://static.service.example/a.png\"}]}");
        MainActivity activity = openTreasureTab();
        ShellServer.waitFor(() -> tab(activity) != null && tab(activity).findViewById(R.id.bannerLayout).getVisibility() == View.VISIBLE);
        String[] cached = {""};
        ShellServer.waitFor(() -> {
            YBNetCacheHandler.fetchData("Banner_xbg_banner", o -> cached[0] = String.valueOf(o));
            return cached[0].contains("promo_km2");
        });

        // 活动下线：刷新时先显示缓存里的广告，后台的空列表随后到
        server.answer("_xbg_banner.json", "{\"bw\":750,\"bh\":300,\"data\":[]}");
        RxBus.getDefault().post(RxBean.instance(20010));
        ShellServer.waitFor(() -> tab(activity).findViewById(R.id.bannerLayout).getVisibility() == View.GONE);
    }

    @Test
    public void tilesFillRowsOfFourColumns() throws Exception {
        // 宽度取 ext1：放不下或不是数字的按 1 格，满 4 格换行
        CacheUtils.saveString("xbg_main", "[{\"title\":\"a\",\"ext1\":\"1\"},{\"title\":\"b\",\"ext1\":\"1\"},"
                + "{\"title\":\"c\",\"ext1\":\"1\"},{\"title\":\"d\",\"ext1\":\"2\"},{\"title\":\"e\",\"ext1\":\"4\"},"
                + "{\"title\":\"f\",\"ext1\":\"x\"},{\"title\":\"g\",\"ext1\":\"3\"},{\"title\":\"h\",\"ext1\":\"2\"}]");
        MainActivity activity = openTreasureTab();
        ShellServer.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 8);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanSizeLookup();
        int[] expected = {1, 1, 1, 1, 4, 1, 3, 2};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("tile " + i, expected[i], spans.getSpanSize(i));
        }
    }
}
