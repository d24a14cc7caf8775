package com.garmetro.ybjk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.feature.vip.login.SingleLoginSender;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

/**
 * ApiService 一栈：Api 类的请求经启动时建立的 mylibrary HttpLoader 和服务器设置到本机的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // 带路径的基地址：原路径接在它后面
        ServerSetting.SERVER_URL = server.url("/stand-in/").toString();
    }

    @After
    public void tearDown() throws Exception {
        ServerSetting.SERVER_URL = "";
        server.shutdown();
    }

    @Test
    public void schoolInfoGoesToTheSettingAndArrivesParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":\"success\",\"data\":{\"Code\":\"42\",\"Word\":\"Test School\"}}"));
        Result<SchoolInfoResult> result = new Result<>();

        SchoolApi.getSchoolInfo("42", result);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/stand-in/v1/jiaxiao/main.php", request.getPath());
        assertEquals("api.service.example", request.getHeader(ServerSetting.HEADER_ORIGINAL_HOST));
        assertEquals("code=42", request.getBody().readUtf8());
        result.await();
        assertEquals("success", result.value.getResult());
        assertEquals("Test School", result.value.getData().getWord());
    }

    @Test
    public void errorAnswerReachesOnErrorAndQueryIsKept() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Result<JsonObject> result = new Result<>();

        AccountApi.fetchJson("https://api.drive-exam.example/v1/vip/auth_v2?a=1&b=2", result);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/stand-in/v1/vip/auth_v2?a=1&b=2", request.getPath());
        result.await();
        assertTrue(result.error instanceof HttpException);
        assertEquals(500, ((HttpException) result.error).code());
    }

    @Test
    public void singleLoginPushCarriesItsTypeAndText() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        AppUtilsTest.login("42");

        SingleLoginSender.sendSingleLogin("imei-1", "已在其他设备登录", "viplogin", "android");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/stand-in/v3/push", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("android", body.get("platform").getAsString());
        JsonObject message = body.getAsJsonObject("message");
        // 接收方按 content_type 认出单点登录消息
        assertEquals("viplogin", message.get("content_type").getAsString());
        assertEquals("已在其他设备登录", message.get("msg_content").getAsString());
        assertEquals("imei-1", message.getAsJsonObject("extras").get("imei").getAsString());
        assertEquals("42", message.getAsJsonObject("extras").get("sqh").getAsString());
    }

    /**
     * 收集回调；结果在主线程送达，等待时推动主线程
     */
    static class Result<T> implements IHttpResponse<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        void await() throws Exception {
            ShellServer.waitFor(() -> done);
        }
    }
}
