package com.garmetro.ybalert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's alert dialog, shown through AlertBuilder as the screens show it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    /** 转屏时提示框开着：重建后的页面不带旧的提示框，也不崩溃 */
    @Test
    public void openAlertIsGoneAfterTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AlertBuilder alert = new AlertBuilder.AlertConfig().buildWithTexts(controller.get(), "温馨提示", "您是否确认退出？", "知道了").show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.getAlertView().isAdded());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogFragment);
        }
    }
}
