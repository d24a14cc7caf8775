package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The headlines page loads the first channel (技巧, asked for as "index") from the server and opens
 * an item.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {

    @Test
    public void loadsTheNewsAndOpensOne() throws Exception {
        ShellServer server = new ShellServer().answer("app_toutiao_info",
                "{\"data\":[{\"title\":\"科目一考试技巧\",\"url\":\"https://m.news.example/news_1\",\"img\":\"\",\"tag\":\"技巧\"}],\"pageCount\":1}");
        HeadlinesActivity activity = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_headlines);
        ShellServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        // 本页的表单请求（首页头条控件的 GET 请求也可能到这台服务器）
        assertNotNull(server.sent("app_toutiao_info.php model=index"));

        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.news.example/news_1", page.getStringExtra("_URL"));
        server.shutdown();
    }
}
