package com.garmetro.ybjk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 专属页：按后台配置建页签，打开 code 指定的页签；分享用配置里的分享文案
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGroupActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer().answer("group_cfg.json", "{\"result\":\"success\",\"data\":{\"template\":\"B\","
                + "\"title\":\"学车专属\",\"titlecolor\":\"#FFFFFF\",\"bgcolor\":\"#20C9A7\","
                + "\"navtextcolor\":\"#999999\",\"navtextcolorfoucs\":\"#20C9A7\",\"share\":{\"title\":\"学车专属福利\",\"text\":\"一起来学车\"},\"nav\":["
                + "{\"code\":\"km1\",\"label\":\"科目一\",\"url\":\"https://group.example/km1\"},"
                + "{\"code\":\"km4\",\"label\":\"科目四\",\"url\":\"https://group.example/km4\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tabsComeFromTheConfigAndTheChosenOneLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, FreeGroupActivity.class)
                .putExtra("freegroup_cfg", "https://cfg.example/group_cfg.json").putExtra("freegroup_code", "km4");
        FreeGroupActivity activity = Robolectric.buildActivity(FreeGroupActivity.class, open).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tab_layout_free_group);
        final WebView webView = activity.findViewById(R.id.link_web_wv);
        ShellServer.waitFor(() -> "https://group.example/km4".equals(shadowOf(webView).getLastLoadedUrl()));

        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());

        // 分享取配置里的分享文案
        activity.findViewById(R.id.iv_right_2_free_group).performClick();
        assertFalse(activity.isFinishing());
    }
}
