package com.garmetro.ybjk.module.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picture viewers: the slide show with a caption per picture, and the plain viewer that a web
 * page opens, which closes on a tap and offers to save on a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideImageActivityTest {

    private static final String[] URLS = {"file:///android_asset/images/exam/11006.png",
            "file:///android_asset/images/exam/11008.png", "file:///android_asset/images/exam/41004.png"};

    @Test
    public void slideShowFollowsThePageWithItsCaption() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideImageActivity.class);
        intent.putExtra("image_urls", URLS);
        intent.putExtra("image_index", 1);
        intent.putExtra("image_intros", new String[]{"一", "二", ""});
        SlideImageActivity activity = Robolectric.buildActivity(SlideImageActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_indicator)).getText().toString());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.tv_total_indicator)).getText().toString());
        assertEquals("二", ((TextView) activity.findViewById(R.id.image_pager_intro)).getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals(View.GONE, activity.findViewById(R.id.image_pager_intro).getVisibility());
        // no share data: no share button
        assertEquals(View.GONE, activity.findViewById(R.id.iv_photo_share).getVisibility());
    }

    @Test
    public void miniViewerSavesOnLongPressAndClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideImageMiniActivity.class);
        intent.putExtra("image_urls", URLS);
        intent.putExtra("image_index", 2);
        SlideImageMiniActivity activity = Robolectric.buildActivity(SlideImageMiniActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_indicator)).getText().toString());
        activity.onImageLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a tap on the picture page closes the viewer
        SlideImageMiniFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SlideImageMiniFragment && f.getArguments().getString("url").equals(URLS[2])) {
                page = (SlideImageMiniFragment) f;
            }
        }
        page.getView().performClick();
        assertTrue(activity.isFinishing());
    }
}
