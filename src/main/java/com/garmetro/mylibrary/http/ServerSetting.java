package com.garmetro.mylibrary.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器设置：为空（默认）时请求各自的原地址；填入基地址（如 http://127.0.0.1:8080/）时，
 * 两个 HttpLoader 和下载代码的每个请求都改发到这个地址，保留路径和参数，原来的主机放在
 * X-Original-Host 头里。启动时由系统属性 ybjk.server 读入，也可直接给 SERVER_URL 赋值。
 * 每个 OkHttpClient 建立时加上这个拦截器，请求时读取设置。
 */
public class ServerSetting implements Interceptor {

    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    public static volatile String SERVER_URL = System.getProperty("ybjk.server", "");

    /**
     * 按设置改写请求地址；设置为空或不是 http(s) 地址时原样返回
     */
    public static Request redirect(Request request) {
        String server = SERVER_URL;
        HttpUrl base = server == null || server.trim().isEmpty() ? null : HttpUrl.parse(server.trim());
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url();
        String prefix = base.encodedPath();
        HttpUrl.Builder builder = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
        if (!"/".equals(prefix)) {
            builder.encodedPath(prefix.substring(0, prefix.length() - (prefix.endsWith("/") ? 1 : 0)) + url.encodedPath());
        }
        String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        return request.newBuilder().url(builder.build()).header(HEADER_ORIGINAL_HOST, host).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(redirect(chain.request()));
    }
}
