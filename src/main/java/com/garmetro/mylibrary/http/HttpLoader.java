/*
 * Holds one process-wide Retrofit service and its OkHttp client, created once by Builder.build and
 * read back through getInstance. build makes the client from the builder's logging switch and
 * interceptor lists. It wraps the client in Retrofit with a lenient Gson converter and the RxJava
 * call adapter, then copies the builder's headers into the loader's map. getInstance throws until
 * build has run, and later build calls return the first loader unchanged.
 */
package com.garmetro.mylibrary.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求类
 */
public class HttpLoader<T> {

    private static final String TAG = "HttpLoader";
    /**
     * Written only inside build under the class lock; volatile so that the unlocked null check in
     * build sees a fully set loader.
     */
    private static volatile HttpLoader mLoader;
    /**
     * Final and handed out by reference through getHeader, so headers are changed in place rather
     * than replaced.
     */
    private final Map<String, String> mHeader = new HashMap<>();
    private OkHttpClient mOkHttpClient;
    private T mHttpService;

    private HttpLoader() {
    }

    /**
     * Never creates a loader: while none has been built it throws NullPointerException, so
     * Builder.build must be called first.
     */
    public static HttpLoader getInstance() {
        synchronized (HttpLoader.class) {
            if (mLoader == null) {
                synchronized (HttpLoader.class) {
                    if (mLoader == null) {
                        throw new NullPointerException();
                    }
                }
            }
        }
        return mLoader;
    }

    private void init(Context context, Class<T> serviceClass, boolean httpLogSwitch, List<Interceptor> networkInterceptors,
                      List<Interceptor> interceptors, String baseUrl) {
        // The client must exist before the Retrofit builder below reads mOkHttpClient.
        initOkHttp(httpLogSwitch, networkInterceptors, interceptors);
        Gson gson = new GsonBuilder()
                .setLenient() // json宽松
                .create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(mOkHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        mHttpService = retrofitBuilder.build().create(serviceClass);
    }

    private void initOkHttp(boolean httpLogSwitch, List<Interceptor> networkInterceptors, List<Interceptor> interceptors) {
        // On a loader just created by build this field is still null, so the client is built once
        // per loader.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            // Order of addition sets the order of the application interceptors: body logger first,
            // then the caller's interceptors, then ServerSetting last. Network interceptors form a
            // separate chain.
            if (httpLogSwitch) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(httpLoggingInterceptor);
            }

            if (networkInterceptors != null && networkInterceptors.size() > 0) {
                for (Interceptor networkInterceptor : networkInterceptors) {
                    builder.addNetworkInterceptor(networkInterceptor);
                }
            }

            if (interceptors != null && interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            // 服务器设置，放在最后，其他拦截器看到的仍是原地址
            builder.addInterceptor(new ServerSetting());

            // 不使用缓存
            builder.cache(null);
            // Connect, read and write each time out after 10 * 1000 ms, that is 10 seconds.
            builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            mOkHttpClient = builder.build();
        }
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public T getService() {
        return mHttpService;
    }

    public static final class Builder<T> {

        private String baseUrl = "https://ac.mnks.cn/";

        private boolean httpLogSwitch = false;

        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        private final List<Interceptor> interceptors = new ArrayList<>();

        private Map<String, String> mHeader;

        public Builder() {
        }


        public Builder<T> addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder<T> addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public HttpLoader<T> build(Context context, Class<T> serviceClass) {
            // Any existing loader is returned as is, so a second build with another base URL,
            // service class or headers has no effect.
            if (mLoader != null) {
                synchronized (HttpLoader.class) {
                    if (mLoader != null) {
                        return mLoader;
                    }
                }
            }
            synchronized (HttpLoader.class) {
                if (mLoader != null) {
                    return mLoader;
                }
                HttpLoader<T> loader = new HttpLoader<>();
                // The application context is passed on rather than the caller's own context.
                loader.init(context.getApplicationContext(), serviceClass, httpLogSwitch, networkInterceptors, interceptors, baseUrl);
                // Headers are copied at build time, so later changes to the map given to setHeader
                // do not reach the loader. Without setHeader the loader's map stays empty.
                if (mHeader != null) {
                    loader.mHeader.clear();
                    loader.mHeader.putAll(mHeader);
                }
                mLoader = loader;
            }
            return mLoader;
        }

        public Builder<T> setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> setHeader(HashMap<String, String> header) {
            this.mHeader = header;
            return this;
        }


        public Builder<T> setHttpLogSwitch(boolean httpLogSwitch) {
            this.httpLogSwitch = httpLogSwitch;
            return this;
        }
    }
}
