package com.garmetro.ybjk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * HttpService 一栈：HttpMgr 的请求经 ybjk HttpLoader（含其拦截器）和服务器设置到本机的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMgrRequestTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void videoListGoesToTheSettingAndArrivesParsed() throws Exception {
        server.answer("/vod_v1.php", "{\"data\":[{\"url\":\"http://video.example/k2.mp4\"}]}");
        final VideoBean[] value = new VideoBean[1];
        final boolean[] done = new boolean[1];

        DriLicenseHttpMgr.getSubjectTwoVideoList(new IHttpResponse<VideoBean>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                done[0] = true;
            }

            @Override
            public void onNext(VideoBean videoBean) {
                value[0] = videoBean;
            }
        });

        ShellServer.waitFor(() -> done[0]);
        RecordedRequest request = server.request("/vod_v1.php");
        assertNotNull(request);
        assertEquals("/vod_v1.php?km=km2&m=sp&cx=" + Variable.CAR_TYPE.name, request.getPath());
        assertEquals("ac.ybjk.com", request.getHeader(ServerSetting.HEADER_ORIGINAL_HOST));
        assertTrue(request.getHeader("User-Agent").contains("RBBrowser"));
        assertNotNull(value[0]);
        assertEquals("http://video.example/k2.mp4", value[0].getData().get(0).getUrl());
    }
}
