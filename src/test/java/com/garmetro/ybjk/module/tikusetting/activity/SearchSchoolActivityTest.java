package com.garmetro.ybjk.module.tikusetting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolActivityTest {
    private ShellServer server;

    private static String words(int n) {
        StringBuilder b = new StringBuilder("{\"result\":\"success\",\"resume\":\"\",\"data\":[");
        for (int i = 0; i < n; i++) {
            b.append(i == 0 ? "" : ",").append("{\"name\":\"热词").append(i).append("\"}");
        }
        return b.append("]}").toString();
    }

    @Before
    public void setUp() throws Exception {
        server = new ShellServer().answer("pca=3201", words(14)).answer("pca=4401", words(2));
        CacheUtils.put("user_pca", "3201");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsAtMostTwelveHotWordsAndReloadsThemForAnotherCity() throws Exception {
        SearchSchoolActivity activity = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        ListView history = activity.findViewById(R.id.lv_search_history);
        final GridView hot = (GridView) history.getAdapter().getView(0, null, history).findViewById(R.id.gv_hot_search);
        ShellServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 12);
        assertEquals("南京", ((TextView) activity.findViewById(R.id.tv_select_city)).getText().toString());

        activity.findViewById(R.id.ly_select_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InitSelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        InitSelectCityActivity cities = Robolectric.buildActivity(InitSelectCityActivity.class, pick.intent).setup().get();
        ListView provinces = cities.findViewById(R.id.lv_provinceListView);
        RecyclerView hotCities = provinces.getAdapter().getView(0, null, provinces).findViewById(R.id.rv_hot_city);
        // 热门城市按 北京、广州、深圳、南京 的顺序
        RecyclerView.ViewHolder guangzhou = hotCities.getAdapter().createViewHolder(hotCities, 0);
        hotCities.getAdapter().bindViewHolder(guangzhou, 1);
        TextView city = guangzhou.itemView.findViewById(R.id.tv_city);
        assertEquals("广州", city.getText().toString());
        city.performClick();
        assertEquals(12, shadowOf(cities).getResultCode());

        shadowOf(activity).receiveResult(pick.intent, 12, shadowOf(cities).getResultIntent());
        assertEquals("广州", ((TextView) activity.findViewById(R.id.tv_select_city)).getText().toString());
        ShellServer.waitFor(() -> hot.getAdapter().getCount() == 2);
    }
}
