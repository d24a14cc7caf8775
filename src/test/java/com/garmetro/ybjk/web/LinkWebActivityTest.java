package com.garmetro.ybjk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.license.activity.PracticeVipExamActivity;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 网页：打开传入的地址；页面里的应用链接交给路由；会员专区只对已付费的会员打开
 */
@RunWith(RobolectricTestRunner.class)
public class LinkWebActivityTest {
    private LinkWebActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        ExamDatabase.getInstance().initAndRepair(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, LinkWebActivity.class)
                .putExtra("_URL", "https://news.example/a").putExtra("_TITLE", "驾考头条");
        activity = Robolectric.buildActivity(LinkWebActivity.class, open).setup().get();
        webView = activity.findViewById(R.id.link_web_wv);
    }

    private boolean follow(String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void pageOpensAndAppLinksAreRouted() {
        assertEquals("https://news.example/a", shadowOf(webView).getLastLoadedUrl());

        assertTrue(follow("ybjkxc://url/?v=https://news.example/b"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/b", next.getStringExtra("_URL"));
    }

    @Test
    public void vipPapersOpenOnlyForAPaidUser() {
        assertTrue(follow("ybjkxc://vip?model=ntgk&km=km1&cx=xc"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 付费状态只由测试写入缓存
        AppUtilsTest.login("1001");
        CacheUtils.putAppObject("yb_vip_info_1001", new Gson().fromJson("{\"data\":{\"product\":\"vip,ntgk\"}}", JsonObject.class));
        assertTrue(follow("ybjkxc://vip?model=ntgk&km=km1&cx=xc"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeVipExamActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backLeavesAFullscreenVideoAndKeepsThePage() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onShowCustomView(new View(activity), () -> { });

        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void cancellingThePhotoChoiceAnswersTheFileInput() {
        final boolean[] answered = {false};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, (Uri[] uris) -> answered[0] = uris == null, null);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answered[0]);
    }
}
