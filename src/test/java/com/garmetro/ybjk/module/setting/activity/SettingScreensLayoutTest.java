package com.garmetro.ybjk.module.setting.activity;

import static com.garmetro.ybjk.PhoneScreen.assertContent;
import static com.garmetro.ybjk.PhoneScreen.assertLabels;
import static com.garmetro.ybjk.PhoneScreen.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 侧边菜单打开的设置、关于、意见反馈和登录在手机屏上：各行、输入框和按钮都排在屏内并带着文字。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class SettingScreensLayoutTest {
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

    private static View next(View from, int id) throws ClassNotFoundException {
        View item = from.findViewById(id);
        item.performClick();
        return open(shadowOf((Activity) item.getContext()).getNextStartedActivity());
    }

    @Test
    public void menuScreensShowTheirRowsAndWords() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        View menu = main.getWindow().getDecorView();

        View setting = next(menu, R.id.ly_set);
        assertContent(setting, R.id.rl_aboutUs, R.id.rl_advise);
        View about = next(setting, R.id.rl_aboutUs);
        assertContent(about, R.id.iv_left_1, R.id.rl_open_www, R.id.rl_copy_bd, R.id.rl_kfTel);
        assertLabels(about, "关于我们", "官方网站", "商务合作", "客服电话");

        View feedback = next(setting, R.id.rl_advise);
        assertContent(feedback, R.id.iv_left_1, R.id.et_contentEditText, R.id.et_contactEditText, R.id.rbtv_submit);
        assertLabels(feedback, "意见反馈", "请输入反馈内容", "请输入联系电话", "提交");

        View login = next(menu, R.id.tv_username);
        assertContent(login, R.id.cedt_username, R.id.btn_login, R.id.tv_agreement);
        assertLabels(login, "手机号", "验证码", "登录", "《用户授权协议》");
    }
}
