package com.garmetro.ybjk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 引导页：三页，最后一页出现进入按钮；进入时按资料是否完善去初始选择或首页，勾选分享则去微博授权
 */
@RunWith(RobolectricTestRunner.class)
public class GuideViewActivityTest {

    @Before
    public void setUp() {
        ExamDatabase.getInstance().initAndRepair(false);
        for (String key : new String[]{"user_choose_cartype", "user_jx_jsonInfo", "user_study_step"}) {
            ExamDatabase.getInstance().deleteAppKv(key);
        }
    }

    private static GuideViewActivity lastPage() {
        GuideViewActivity activity = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guideViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.indexLayout).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indexLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_jump).getVisibility());
        return activity;
    }

    @Test
    public void enterOnTheLastPageStartsTheFirstRunSelection() {
        GuideViewActivity activity = lastPage();

        activity.findViewById(R.id.indexButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitSelectSchoolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n", next.getStringExtra(InitSelectSchoolActivity.closeFlagKey));
    }

    @Test
    public void sharingChosenOpensWeiboAuthorisation() {
        GuideViewActivity activity = lastPage();

        activity.findViewById(R.id.shareView).performClick();
        activity.findViewById(R.id.indexButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
