package com.garmetro.ybjk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 积分商城：子页要求回到首页并刷新时，首页重新打开商城地址
 */
@RunWith(RobolectricTestRunner.class)
public class DuiBaCreditActivityTest {
    private static final String HOME = "https://api.driving-app.example/v1/integral/?act=login";

    @Test
    public void backToTheRootWithRefreshReloadsTheMall() {
        ExamDatabase.getInstance().initAndRepair(false);
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<DuiBaCreditActivity> root = Robolectric.buildActivity(DuiBaCreditActivity.class,
                new Intent(context, DuiBaCreditActivity.class).putExtra("_URL", HOME)).setup();
        DuiBaCreditActivity child = Robolectric.buildActivity(DuiBaCreditActivity.class,
                new Intent(context, DuiBaCreditActivity.class).putExtra("_URL", "https://mall.example/item")).setup().get();
        root.pause();

        WebView childWeb = child.findViewById(R.id.link_web_wv);
        shadowOf(childWeb).getWebViewClient().shouldOverrideUrlLoading(childWeb, "https://mall.example/done?dbbackrootrefresh");
        assertTrue(child.isFinishing());
        root.resume();

        WebView rootWeb = root.get().findViewById(R.id.link_web_wv);
        assertEquals(HOME, shadowOf(rootWeb).getLastLoadedUrl());
        assertTrue(shadowOf(rootWeb).getWebViewClient().shouldOverrideUrlLoading(rootWeb, "https://mall.example/other"));
    }
}
