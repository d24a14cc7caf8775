package com.garmetro.ybjk.module.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Backend;

/**
 * The offline videos of subject two: a video downloaded from the download list (the file the
 * server serves) then plays from the list off the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {

    @Test
    public void downloadsAVideoAndPlaysItFromTheList() throws Exception {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        VideoDownloadService.downloadQueue.clear();
        VideoDownloadService.downloadTasks.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Backend backend = TestBackend.start();
        // 播放页提示“需要下载”时这样打开下载页（默认科二）
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class,
                new Intent(app, VideoDownloadActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_operate).performClick();
        ShadowLooper.idleMainLooper();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null);
        // 系统启动下载服务
        Robolectric.buildService(VideoDownloadService.class, started).create().startCommand(0, 1);
        TextView progress = row.itemView.findViewById(R.id.tv_progress_number);
        ShellServer.waitFor(() -> "已下载".equals(progress.getText().toString()));
        File file = new File(AppDirUtils.getVideoDir(app), SecretUtils.MD5("https://video.example/km2/01.mp4"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/kms_1.mp4")), Files.readAllBytes(file.toPath()));

        row.itemView.performClick();
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MediaPlayerFrame player = ((YbMediaPlayerFrame) play.findViewById(R.id.media_player)).getMediaPlayerFrame();
        player.findViewById(com.elsavan.mediaplayer.R.id.preview_play).performClick();
        assertEquals(file.getPath(), player.getVideoInfo().getUrl());
        assertTrue(player.isPlaying());
        TestBackend.stop(backend);
    }
}
