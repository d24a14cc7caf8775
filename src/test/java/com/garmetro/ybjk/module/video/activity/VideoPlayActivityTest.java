package com.garmetro.ybjk.module.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A subject-two video opened from the video grid plays in the player and lists its related videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheChosenVideoOnWifi() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArrayList<VideoBean> videos = new Gson().fromJson(FileHelper.getTextFromAsset(app, "km23/json/video_km2_xc.json"),
                new TypeToken<ArrayList<VideoBean>>() {
                }.getType());
        // as the subject-two grid starts it
        Intent intent = new Intent(app, VideoPlayActivity.class);
        intent.putExtra("video_info", videos.get(1));
        intent.putExtra("video_list", (Serializable) videos);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        assertEquals(videos.get(1).getTitle(), ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.video_vp)).getAdapter().getCount());
        MediaPlayerFrame player = ((YbMediaPlayerFrame) activity.findViewById(R.id.media_player)).getMediaPlayerFrame();
        player.findViewById(com.elsavan.mediaplayer.R.id.preview_play).performClick();
        assertEquals(videos.get(1).getUrl(), player.getVideoInfo().getUrl());
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper();

        // the download button queues this video
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fl_download).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoDownloadService.downloadQueue.stream().anyMatch(f -> videos.get(1).getUrl().equals(f.getUrl())));
        VideoDownloadService.downloadQueue.clear();
    }
}
