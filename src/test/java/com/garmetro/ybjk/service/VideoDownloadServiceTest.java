package com.garmetro.ybjk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.mylibrary.utils.SecretUtils;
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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 视频下载：队首的视频经服务器设置从本机的服务器下载，完成后移到视频目录
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // 下载队列是静态的：清掉别的测试留下的任务
        VideoDownloadService.downloadQueue.clear();
        VideoDownloadService.downloadTasks.clear();
        server = new MockWebServer();
        server.start();
        ServerSetting.SERVER_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        ServerSetting.SERVER_URL = "";
        VideoDownloadService.downloadQueue.clear();
        VideoDownloadService.downloadTasks.clear();
        server.shutdown();
    }

    @Test
    public void queuedVideoIsDownloadedIntoTheVideoDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("video-bytes"));
        DownloadFile file = new DownloadFile();
        file.setName("km2_1");
        file.setKm("km2");
        file.setUrl("http://video.example/km2/1.mp4");
        VideoDownloadService.downloadQueue.add(file);

        Intent intent = new Intent(app, VideoDownloadService.class).setAction("com.garmetro.ybjk:action_download");
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 1);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/km2/1.mp4", request.getPath());
        assertEquals("video.example", request.getHeader(ServerSetting.HEADER_ORIGINAL_HOST));
        long end = System.currentTimeMillis() + 5000;
        while (file.getStatus() != 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, file.getStatus());
        File video = new File(AppDirUtils.getVideoDir(app), SecretUtils.MD5(file.getUrl()));
        assertEquals("video-bytes", new String(Files.readAllBytes(video.toPath()), "UTF-8"));
        assertEquals(0, VideoDownloadService.downloadQueue.size());
    }
}
