package com.garmetro.ybjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.tikusetting.activity.InitSetTiKuActivity;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybprivacy.R$id;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 启动页：隐私确认、配置加载、开屏广告结束后的去向
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private server.Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        AppControlHolder.appControl = AppControlHolder.AppConfig = null;
        AppControlHolder.LegacyConfig = null;
        ExamDatabase.getInstance().initAndRepair(false);
        for (String key : new String[]{"user_choose_cartype", "user_jx_jsonInfo", "user_study_step"}) {
            ExamDatabase.getInstance().deleteAppKv(key);
        }
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.stop(backend);
    }

    /** 跑主线程并推进时钟（开屏广告按时间结束），直到启动页打开下一个界面 */
    private static Intent nextScreen(WelcomeActivity activity) throws Exception {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private void returningUser() {
        context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("is_user_agree_privacy", true).commit();
        SharedUtil.putBoolean(context, "is_first_open", false);
    }

    /** 回来的用户，已选好车型、驾校和学车阶段 */
    private void setUpUser() {
        returningUser();
        CacheUtils.put("user_choose_cartype", "xc");
        CacheUtils.put("user_jx_jsonInfo", "{\"code\":\"N\"}");
        CacheUtils.put("user_study_step", "10");
    }

    @Test
    public void firstStartAsksPrivacyLoadsConfigAndOpensGuide() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        privacy.findViewById(R$id.tv_agree).performClick();
        Intent next = nextScreen(activity);

        assertFalse(privacy.isShowing());
        assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the configs of the backend replacement's data file (stubs/server/data/startup.json)
        assertEquals("Y", AppControlHolder.appControl.getData().getNavBar());
        assertSame(AppControlHolder.appControl, AppControlHolder.AppConfig);
        assertEquals("kmy", AppControlHolder.LegacyConfig.getData().getDBV().getTiku());
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R$id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void unfinishedSetupOpensTheQuestionBankSetup() throws Exception {
        returningUser();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(InitSetTiKuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WelcomeActivity", next.getStringExtra("fromScreen"));
    }

    @Test
    public void returningUserReachesTheMainScreenWithTheServersTabBar() throws Exception {
        setUpUser();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        MainActivity main = MainActivityTest.start(nextScreen(activity));

        // the tab bar of the app-control config: its labels, the licence tab checked
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layer_layout).getVisibility());
        assertEquals("找驾校", ((TextView) main.findViewById(R.id.main_tab_0)).getText().toString());
        assertEquals("学驾照", ((TextView) main.findViewById(R.id.main_tab_1)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_1)).isChecked());
    }

    @Test
    public void pushOrLinkReachesMainActivity() throws Exception {
        setUpUser();
        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("ybjkxc://exam/?km=km1&mk=sxlx"));
        start.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ybjkxc://exam/?km=km1&mk=sxlx", next.getDataString());
        assertEquals("{\"type\":\"1\"}", next.getStringExtra("cn.jpush.android.EXTRA"));
    }
}
