package com.garmetro.ybjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmetro.mylibrary.widget.UnrollViewPager;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.menu.MenuFragment;
import com.garmetro.ybjk.module.community.CommunityFragment;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.license.fragment.DriLicenseFragment;
import com.garmetro.ybjk.module.school.DriSchoolMainFragment;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.module.treasure.TreasureFragment;
import com.garmetro.ybjk.service.DownloadService;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.web.ScanTextActivity;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页外壳：四个页签、侧边菜单、启动页转来的链接、扫一扫的结果、常用练习通知
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** 打开首页，权限提示都已允许（其他页签的测试也用它） */
    public static MainActivity start(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsSwitchTheFourPagesAndTheAvatarOpensTheDrawer() {
        MainActivity activity = start(new Intent());
        UnrollViewPager pager = activity.findViewById(R.id.main_vp);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof DriSchoolMainFragment);
        assertTrue(adapter.getItem(1) instanceof DriLicenseFragment);
        assertTrue(adapter.getItem(2) instanceof CommunityFragment);
        assertTrue(adapter.getItem(3) instanceof TreasureFragment);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MenuFragment);

        activity.findViewById(R.id.main_tab_school).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.main_tab_community).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.main_tab_treasure).performClick();
        assertEquals(3, pager.getCurrentItem());

        activity.findViewById(R.id.ly_left_3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // 没有绘制帧，手动推进滑动动画
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.ly_set).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 记着的登录没有缓存的资料，服务器又不认这个 key：首页照常打开，自动登录不崩溃 */
    @Test
    public void refusedAutoLoginWithoutACachedProfileDoesNotCrash() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            CacheUtils.put("current_user", "2001");
            CacheUtils.put("current_user_sqhkey", "k2001");
            server.answer("/api/chkaccount", "{\"result\":\"error\",\"resume\":\"登录已失效，请重新登录\",\"code\":601}");
            start(new Intent());
            ShellServer.waitFor(() -> server.request("/api/chkaccount") != null);
            // 回答在主线程交回
            for (int i = 0; i < 25 && crash[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
            ExamDatabase.getInstance().removeKv("current_user");
            ExamDatabase.getInstance().removeKv("current_user_sqhkey");
        }
    }

    /** Android 10 起手机不把 IMEI 给普通应用（即使允许了电话权限）：首页照常打开 */
    @Test
    public void homeOpensWhenThePhoneWithholdsItsImei() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        MainActivity activity = start(new Intent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linkPassedOnByTheStartScreenIsRouted() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjkxc://exam/?km=km1&mk=sxlx")));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ybjkUrlLinkOpensItsAddress() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("ybjk://url/https://m.example/a?id=AbC")));

        assertEquals("https://m.example/a?id=AbC", shadowOf(activity).getNextStartedActivity().getStringExtra("_URL"));
    }

    /** 打开带新版本的 version 链接，点“立即更新”，运行它启动的下载服务 */
    private static MainActivity downloadUpdate(String url) {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("ybjkxc://version/?build=99999&version=9.9&content=new&url=" + url)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_button2).performClick();
        Intent download = shadowOf(activity).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && DownloadService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        return activity;
    }

    @Test
    public void versionLinkWithANewerBuildDownloadsAndInstallsTheUpdate() throws Exception {
        server.answer("/ybjk.apk", "PK-apk");
        downloadUpdate("https://dl.example/ybjk.apk");
        ShellServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(server.request("/ybjk.apk"));
        // 安装包在应用自己的目录里
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), install.getData().getLastPathSegment()).exists());
    }

    /** 下载的通知（暂停、取消；下载失败后是“继续”）发在应用建好的通知渠道里 */
    @Test
    public void updateDownloadNotificationIsPostedInAChannelOfTheApp() throws Exception {
        MainActivity activity = downloadUpdate("https://dl.example/gone.apk");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShellServer.waitFor(() -> shadowOf(nm).getNotification(1000) != null && "继续".equals(((TextView) shadowOf(nm)
                .getNotification(1000).contentView.apply(activity, null).findViewById(R.id.tv_pause)).getText().toString()));
        String channel = shadowOf(nm).getNotification(1000).getChannelId();
        assertTrue(nm.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(channel)));
    }

    /** 下载失败后点通知上的“继续”再下一次，通知的按钮仍只由一个接收器处理 */
    @Test
    public void continueFromTheNotificationDownloadsAgainAndLeavesOneReceiverForTheButtons() throws Exception {
        MainActivity activity = downloadUpdate("https://dl.example/gone.apk");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShellServer.waitFor(() -> shadowOf(nm).getNotification(1000) != null && "继续".equals(((TextView) shadowOf(nm)
                .getNotification(1000).contentView.apply(activity, null).findViewById(R.id.tv_pause)).getText().toString()));
        shadowOf(nm).getNotification(1000).contentView.apply(activity, null).findViewById(R.id.tv_pause).performClick();
        ShellServer.waitFor(() -> server.requests.stream().filter(r -> r.getPath().contains("/gone.apk")).count() == 2);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.garmetro.ybjk:action_pause")).size());
    }

    /** 取消下载的请求到了还没有下载过的服务（没有要取消的）：服务照常运行 */
    @Test
    public void cancelReachingTheDownloadServiceBeforeAnyDownloadIsIgnored() {
        DownloadService.cancelDownload(RuntimeEnvironment.getApplication(), "https://dl.example/ybjk.apk");
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, cancel).create().startCommand(0, 1);
    }

    @Test
    public void scanResultOpensLinksAndShowsText() {
        MainActivity activity = start(new Intent());
        activity.findViewById(R.id.main_tab_license).performClick();
        activity.findViewById(R.id.iv_right_2).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ly_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.example/a"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/a", web.getStringExtra("_URL"));

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ybjk://url/https://m.example/b"));
        assertEquals("https://m.example/b", shadowOf(activity).getNextStartedActivity().getStringExtra("_URL"));

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "驾校学员证 0012"));
        Intent text = shadowOf(activity).getNextStartedActivity();
        ScanTextActivity shown = Robolectric.buildActivity(ScanTextActivity.class, text).setup().get();
        assertEquals("驾校学员证 0012", ((TextView) shown.findViewById(R.id.tv_text)).getText().toString());
    }

    /** 从后台回到首页先放开屏广告；转屏不算去过后台 */
    @Test
    public void comingBackFromTheBackgroundShowsTheOpenScreenAdButTurningTheScreenDoesNot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        startedActivities();
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActivities().contains(BackgroundOpenScreenActivity.class.getName()));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedActivities().contains(BackgroundOpenScreenActivity.class.getName()));
    }

    private static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void quickPracticeNotificationOpensTheAppOnTheExam() throws Exception {
        start(new Intent());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(10001);
        assertNotNull(notification);

        // 快捷入口是 ybjkxc://exam 链接，由启动页接收
        Intent exercise = new Intent(Intent.ACTION_VIEW, Uri.parse("ybjkxc://exam/?km=km1&mk=sxlx"));
        ResolveInfo target = context.getPackageManager().resolveActivity(exercise, 0);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);
    }
}
