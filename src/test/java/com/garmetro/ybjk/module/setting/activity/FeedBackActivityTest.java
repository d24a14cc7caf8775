package com.garmetro.ybjk.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Backend;

/**
 * The side menu's feedback (refused while empty, kept by the server once sent) and version check
 * (the server's current version is this one, so nothing to update).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
        main = MainActivityTest.start(new Intent());
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.garmetro.ybtoast.R.id.yb_toast_title)).getText().toString();
    }

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackIsKept() throws Exception {
        main.findViewById(R.id.ly_feedback).performClick();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.rbtv_submit).performClick();
        assertEquals(AppUtils.getPresetText("Sidebar_Null_All"), toast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.et_contentEditText)).setText("下载的视频在哪里看");
        ((EditText) page.findViewById(R.id.et_contactEditText)).setText("13800000000");
        page.findViewById(R.id.rbtv_submit).performClick();
        assertTrue(page.isFinishing());
        // 后台把收下的反馈存为文件
        Request kept = new Request.Builder().url(backend.url() + "files/1_feedback.json").build();
        ShellServer.waitFor(() -> {
            try (Response r = new OkHttpClient().newCall(kept).execute()) {
                return r.isSuccessful();
            }
        });
        JsonObject feedback = JsonParser.parseString(new OkHttpClient().newCall(kept).execute().body().string()).getAsJsonObject();
        assertEquals("下载的视频在哪里看", feedback.get("content").getAsString());
        assertEquals("13800000000", feedback.get("contact").getAsString());
        assertEquals("1", feedback.get("type").getAsString());
    }

    @Test
    public void versionCheckFindsThisVersionCurrent() throws Exception {
        ShadowToast.reset();
        main.findViewById(R.id.ly_check_version).performClick();
        ShellServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(AppUtils.getPresetText("Sidebar_Update_NoNeed"), toast());
    }
}
