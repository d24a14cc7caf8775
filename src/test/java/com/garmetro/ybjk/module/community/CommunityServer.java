package com.garmetro.ybjk.module.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.api.ApiService;
import com.garmetro.ybjk.http.CacheNetRequestImpl;
import com.garmetro.ybjk.utils.GarmeTroUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 测试用的社区后台：按路径中的片段回答 JSON，记下收到的请求；两个网络栈经服务器设置指向它
 */
public class CommunityServer {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public CommunityServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (request.getPath().contains(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        ServerSetting.SERVER_URL = server.url("/").toString();
        // 与应用启动时一样：建好 ApiService 一栈，缓存请求经 HttpService 一栈发出
        new HttpLoader.Builder<ApiService>().build(RuntimeEnvironment.getApplication(), ApiService.class);
        BaseHttpMgr.cacheNetRequest = new CacheNetRequestImpl();
        GarmeTroUtils.initSystemUserAgent();
    }

    /** 路径含 pathPart 的请求回答 json（先登记的先匹配） */
    public CommunityServer answer(String pathPart, String json) {
        answers.put(pathPart, json);
        return this;
    }

    /** 第一个路径含 pathPart 的请求，没有则为 null */
    public RecordedRequest request(String pathPart) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathPart)) {
                return r;
            }
        }
        return null;
    }

    public void shutdown() throws IOException {
        ServerSetting.SERVER_URL = "";
        server.shutdown();
    }

    /** 边运行主线程消息边等，直到条件成立（最多 5 秒） */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
