package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.widget.PracticeViewPager;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older mock-exam screen: an answered question is handed in after confirming, and the score
 * page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPracticeTestActivityTest {

    @Test
    public void handsInAndShowsTheScore() throws Exception {
        ShellServer server = new ShellServer();//the score is uploaded to it
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        NewPracticeTestActivity activity = Robolectric.buildActivity(NewPracticeTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PracticeViewPager pager = activity.findViewById(R.id.viewpager);
        View page = pager.findViewWithTag(0) != null ? pager.findViewWithTag(0) : pager.getChildAt(0);
        ((CheckBox) page.findViewById(R.id.aView)).performClick();

        activity.findViewById(R.id.finish_practice_test_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button2).performClick();
        Intent score = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), score.getComponent().getClassName());
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void theHeaderShowsTheTimerAndFavouriteWhole() throws Exception {
        ShellServer server = new ShellServer();
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        NewPracticeTestActivity activity = Robolectric.buildActivity(NewPracticeTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PhoneScreen.assertWhole(PhoneScreen.layout(activity.getWindow().getDecorView()), R.id.practice_test_time_tv, R.id.favor_iv);
        server.shutdown();
    }
}
