package com.garmetro.ybjk.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/**
 * 设置：已登录时显示退出登录，确认后清掉登录状态并关闭
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        ExamDatabase.getInstance().initAndRepair(false);
        AppUtilsTest.login("1001");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logoutClearsTheUserAndCloses() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_logout).getVisibility());

        activity.findViewById(R.id.tv_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) sheet = (DialogFragment) f;
        }
        ListView items = findList(sheet.getDialog().getWindow().getDecorView());
        items.performItemClick(null, 0, 0);

        assertFalse(UserInfoHelper.isLoggedIn());
        assertEquals("0", ExamDatabase.getInstance().getKvValue("current_user", (Date) null));
        assertTrue(activity.isFinishing());
    }

    /** 转屏时退出登录的操作单开着：重建后的页面不带旧的操作单，也不崩溃 */
    @Test
    public void openSheetIsGoneAfterTheScreenIsRecreated() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.tv_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogFragment);
        }
        assertTrue(UserInfoHelper.isLoggedIn());
    }
}
