package com.garmetro.ybjk;

import static com.garmetro.ybjk.PhoneScreen.assertContent;
import static com.garmetro.ybjk.PhoneScreen.assertLabels;
import static com.garmetro.ybjk.PhoneScreen.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 首页在手机屏上：各页签、资格证车型的驾照页、更新提示、题库更新、常用练习通知都排在屏内并带着文字。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class MainScreenLayoutTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static View tab(MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return layout(activity.getWindow().getDecorView());
    }

    @Test
    public void tabsShowTheirContent() {
        MainActivity activity = MainActivityTest.start(new Intent());
        View screen = tab(activity, R.id.main_tab_license);
        assertContent(screen, R.id.yb_scroll_menu, R.id.license_vp, R.id.order_exercise_layout, R.id.wrong_collection_tv);
        assertLabels(screen, "科一", "拿证", "顺序练习", "模拟考试", "专项练习", "错题集");

        screen = tab(activity, R.id.main_tab_school);
        assertContent(screen, R.id.drischool_main_vp, R.id.vp_school);
        assertLabels(screen, "找驾校", "找教练");

        screen = tab(activity, R.id.main_tab_treasure);
        assertContent(screen, R.id.recyclerView);
        assertLabels(screen, "无忧过", "找驾校", "模拟考试");
    }

    @Test
    public void certificateCarTypeShowsItsPage() {
        CacheUtils.put("user_choose_cartype", "wyc");
        MainActivity activity = MainActivityTest.start(new Intent());
        View screen = tab(activity, R.id.main_tab_license);
        assertContent(screen, R.id.fragment_subject_one, R.id.order_exercise_layout, R.id.layout_left);
        assertLabels(screen, "网约车资格证", "顺序练习", "模拟考试", "错题集");
    }

    @Test
    public void updatePromptsShowTheirWords() {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.resUpdate(1, "https://m.example/app.apk", "修正了题库", "2.0", "20");
        View dialog = layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertContent(dialog, R.id.tv_titleTextView, R.id.tv_contentTextView, R.id.btn_button2);
        assertLabels(dialog, "修正了题库", "立即更新");

        HotUpdateUtils.notifyNoUpdate(false, activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tiku = ShadowDialog.getLatestDialog();
        View sheet = layout(tiku.getWindow().getDecorView());
        assertContent(sheet, R.id.title, R.id.no_update, R.id.update, R.id.close);
        assertLabels(sheet, "题库更新", "没有更新", "确定");
    }

    @Test
    public void quickPracticeNotificationShowsItsShortcuts() {
        MainActivityTest.start(new Intent());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout bar = new FrameLayout(context);
        bar.addView(shadowOf(nm).getNotification(10001).contentView.apply(context, bar));
        layout(bar);
        assertContent(bar, R.id.layout_1_exercise, R.id.layout_1_exam, R.id.layout_4_exercise, R.id.layout_4_exam, R.id.iv_close_notification);
        assertLabels(bar, "科目一", "科目四", "练习", "模拟考试");
    }
}
