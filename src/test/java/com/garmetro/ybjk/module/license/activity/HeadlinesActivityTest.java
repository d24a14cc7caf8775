package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * The headlines, from the strip on the licence tab: the first channel ("技巧", asked for as "index")
 * lists the newest first, a page at a time, and an item opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void readsTwoPagesAndOpensOne() throws Exception {
        AppUtilsTest.freshDatabases();
        Backend backend = TestBackend.start();
        MainActivity main = MainActivityTest.start(new Intent());
        View strip = main.findViewById(R.id.ly_headline);
        ShellServer.waitFor(() -> strip.getVisibility() == View.VISIBLE);
        strip.performClick();
        HeadlinesActivity page = Robolectric.buildActivity(HeadlinesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.lv_headlines);
        ShellServer.waitFor(() -> rows(list) == 10);
        assertEquals("科目一交规题的三个记忆窍门", ((HeadLinesData.DataBean) list.getItemAtPosition(0)).getTitle());
        PhoneScreen.assertApart(PhoneScreen.layout(page.getWindow().getDecorView()), 8, "技巧", "科一", "科二");

        // 点列表底部的“加载更多”
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ShellServer.waitFor(() -> rows(list) == 12);
        list.performItemClick(null, 11, 11);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.news.example/news_701", web.getStringExtra("_URL"));
        TestBackend.stop(backend);
    }
}
