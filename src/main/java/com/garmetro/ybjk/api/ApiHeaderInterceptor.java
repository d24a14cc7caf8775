package com.garmetro.ybjk.api;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ApiService 请求的应用信息头：按 Api 类在 Variable.headerMap / paramMap 里为该地址登记的内容
 * 生成 Garmetro-Appinfo（登记为 "nothing" 的不加），再加上用户的 SQH 头。
 * 启动时交给 mylibrary HttpLoader.Builder.addInterceptor。
 */
public class ApiHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString().split("\\?")[0];
        HashMap<String, String> headers = new HashMap<>();
        if (!"nothing".equals(Variable.headerMap.get(url))) {
            headers.put("Garmetro-Appinfo", AppUtils.getAppInfoHeader(null, url));
        }
        AppUtils.addAppHeaders(headers, url);
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
