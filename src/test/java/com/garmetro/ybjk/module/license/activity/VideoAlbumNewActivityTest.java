package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video courses come from the server; a paid course opens locked until it is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumNewActivityTest {

    @Test
    public void paidCourseOpensLocked() throws Exception {
        ShellServer server = new ShellServer().answer("videoalbum", "{\"result\":\"success\",\"PageCount\":1,"
                + "\"data\":[{\"videoCode\":\"v1\",\"videoName\":\"科目二全程讲解\",\"price\":\"68\"}]}");
        AppUtilsTest.freshDatabases();
        VideoAlbumNewActivity activity = Robolectric.buildActivity(VideoAlbumNewActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_all);
        ShellServer.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v1", ((VideoAlbumBean) detail.getSerializableExtra("data")).getVideoCode());
        assertFalse(detail.getBooleanExtra("is_can_use", true));
        server.shutdown();
    }
}
