package com.garmetro.ybjk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.utils.AppDirUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * 视频下载：队首的视频经服务器设置从本机的服务器下载，完成后移到视频目录
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        // 下载队列是静态的：清掉别的测试留下的任务
        VideoDownloadService.downloadQueue.clear();
        VideoDownloadService.downloadTasks.clear();
        server = new ShellServer().answer("/km2/1.mp4", "video-bytes");
    }

    @After
    public void tearDown() throws Exception {
        VideoDownloadService.downloadQueue.clear();
        VideoDownloadService.downloadTasks.clear();
        server.shutdown();
    }

    @Test
    public void queuedVideoIsDownloadedIntoTheVideoDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadFile file = new DownloadFile();
        file.setName("km2_1");
        file.setKm("km2");
        file.setUrl("http://video.example/km2/1.mp4");
        VideoDownloadService.downloadQueue.add(file);

        Intent intent = new Intent(app, VideoDownloadService.class).setAction("com.garmetro.ybjk:action_download");
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 1);

        ShellServer.waitFor(() -> file.getStatus() == 3);
        RecordedRequest request = server.request("/km2/1.mp4");
        assertEquals("/km2/1.mp4", request.getPath());
        assertEquals("video.example", request.getHeader(ServerSetting.HEADER_ORIGINAL_HOST));
        assertEquals(3, file.getStatus());
        File video = new File(AppDirUtils.getVideoDir(app), SecretUtils.MD5(file.getUrl()));
        assertEquals("video-bytes", new String(Files.readAllBytes(video.toPath()), "UTF-8"));
        assertEquals(0, VideoDownloadService.downloadQueue.size());
    }
}
