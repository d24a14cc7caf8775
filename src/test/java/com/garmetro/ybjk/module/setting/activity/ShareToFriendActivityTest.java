package com.garmetro.ybjk.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * 分享给好友：微信分享带上分享文案；微信回报分享成功后上报分享任务并记下当天
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new ShellServer().answer("/v1/integral/task",
                "{\"result\":\"success\",\"resume\":\"分享成功\",\"data\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void weChatShareIsReportedAsTheShareTask() throws Exception {
        ShareToFriendActivity share = Robolectric.buildActivity(ShareToFriendActivity.class).setup().get();
        share.findViewById(R.id.ly_shareWeixin).performClick();
        Intent toWeChat = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(WXEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        assertEquals("web", toWeChat.getStringExtra("sentType"));
        assertEquals(0, toWeChat.getIntExtra("wxModel", -1));
        assertNotNull(toWeChat.getStringExtra("title"));
        assertTrue(toWeChat.getStringExtra("url").startsWith("https://"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toWeChat).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.transaction = "webpage1";
        entry.onResp(resp);
        final String key = "task_share_app_lastdate_" + UserInfoHelper.getSqh() + "1010";
        final String today = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd");
        ShellServer.waitFor(() -> today.equals(ExamDatabase.getInstance().getKvValue(key, (Date) null)));

        assertTrue(server.request("/v1/integral/task").getBody().readUtf8().contains("1010"));
    }
}
