package com.garmetro.ybjk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.api.ApiService;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 测试用后台：两个网络栈经服务器设置指向它；“路径 表单”含登记的片段时回答对应 JSON（先登记的先匹配），并记下请求
 */
public class ShellServer {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public ShellServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String line = describe(request);
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (line.contains(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        ServerSetting.SERVER_URL = server.url("/").toString();
        // 应用启动时按原来的地址建好了 ApiService 一栈，这里按测试后台的地址重建
        new HttpLoader.Builder<ApiService>().build(RuntimeEnvironment.getApplication(), ApiService.class);
    }

    /** 请求的路径与解码后的表单，以空格隔开 */
    private static String describe(RecordedRequest request) {
        try {
            return request.getPath() + " " + URLDecoder.decode(request.getBody().clone().readUtf8(), "UTF-8");
        } catch (Exception e) {
            return request.getPath();
        }
    }

    public ShellServer answer(String part, String json) {
        answers.put(part, json);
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

    /** 第一个“路径 表单”含 part 的请求（表单已解码），没有则为 null */
    public String sent(String part) {
        for (RecordedRequest r : requests) {
            String line = describe(r);
            if (line.contains(part)) {
                return line;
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
