package com.garmetro.ybjk.module.license.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subject 2 page lists the bundled exam-item videos and plays the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectTwoFragmentTest {

    @Test
    public void listsTheVideosAndPlaysOne() throws Exception {
        ShellServer server = new ShellServer();
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.TWO;
        FragmentActivity host = SubjectOneFragmentTest.host(SubjectTwoFragment.newInstance(false));
        GridView videos = host.findViewById(R.id.gridview_video);
        videos.performItemClick(null, 1, 1);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("km202", ((VideoBean) play.getSerializableExtra("video_info")).getCode());
        server.shutdown();
    }
}
