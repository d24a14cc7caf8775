/*
 * Builds and holds the app's single HTTP stack. A lazily created singleton owns one OkHttpClient,
 * a Retrofit instance on top of it and the HttpService proxy that request helpers fetch through
 * getService(). initOkHttp assembles the client with an optional body logger, ServerSetting and a
 * network interceptor that rewrites the User-Agent and adds SQH and app-info headers on each
 * request. initPicasso reuses the same client for image downloads. mHeader snapshots the SQH pair
 * when the loader is built, while the interceptor reads it again per request, and release() drops
 * the instance so the next getInstance() rebuilds everything.
 */
package com.garmetro.ybjk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.image.OkHttpDownLoader;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpLoader {
    private final static String TAG="HttpLoader";
    /**
     * volatile so a loader published inside getInstance is seen fully built by other threads;
     * release() sets it back to null.
     */
    private static volatile HttpLoader mLoader = null;
    private Retrofit mRetrofit;
    private HttpService mHttpService;
    private OkHttpClient mOkHttpClient;
    private String baseUrl = null;
    /**
     * Filled once in the constructor and returned as-is by getHeader(), so it keeps the SQH values
     * from when this instance was built even if the user's SQH later changes.
     */
    private Map<String, String> mHeader;

    private HttpLoader() {
        mHeader = new HashMap<>();
        //获取个人信息中的sqh和sqh加密key，添加到Map
        mHeader.put("Garmetro-Appinfo-SQH", StringUtils.toStr(UserInfoDefault.getSQH()));
        mHeader.put("Garmetro-Appinfo-SQHKEY", StringUtils.toStr(UserInfoDefault.getSQHKEY()));
        mHeader.put("referer", "http://" + Variable.PACKAGE_NAME + "/");
        // Must run before the Retrofit builder below, which is handed mOkHttpClient.
        initOkHttp();
        // Lenient parsing lets the converter accept slightly malformed JSON instead of failing the
        // call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        baseUrl = "http://api.example/";
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        //接口地址
        mHttpService = mRetrofit.create(HttpService.class);
    }

    public void initOkHttp() {
        // The null check makes repeated calls, from the constructor and from initPicasso, reuse
        // one client.
        if (mOkHttpClient == null) {
            //实例化okhttp
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // Application interceptors run in the order they are added, so this logger sees the
            // request as it enters the chain, before ServerSetting and the network interceptor act
            // on it.
            if (Variable.HTTP_LOG_SWITCH) {
                //拦截http请求参数和请求日志输出
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            // 服务器设置（mylibrary.http.ServerSetting）
            builder.addInterceptor(new ServerSetting());
            // As a network interceptor it runs for each network attempt, redirects included, and
            // its headers are on the request actually sent.
            builder.addNetworkInterceptor(new CookiesInterceptor());
            //设置http缓存策略
            builder.cache(null);
            // 30000 ms is 30 seconds, used for each of connect, read and write.
            builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            mOkHttpClient = builder.build();
        }
    }

    public void initPicasso(){
        // Builds the client if needed so that Picasso downloads go through the same interceptors
        // and headers.
        if(mOkHttpClient==null){
           initOkHttp();
        }
        Picasso picasso=new Picasso.Builder(GarmeTroApplication.getApplication())
                .downloader(new OkHttpDownLoader(mOkHttpClient))
                .build();
        // Picasso allows the singleton to be set only once; a second call, or a call after
        // Picasso's default instance exists, throws IllegalStateException.
        Picasso.setSingletonInstance(picasso);
    }

    private  class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //无网络时强制读取缓存
            if (!Utils.isNetworkAvailable()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                RLog.i("network unavailable");
            }
            Response response = chain.proceed(request);
            if (Utils.isNetworkAvailable()) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时
                response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                RLog.i("network error");
                // 无网络时，设置超时为1周
                int maxStale = 60 * 60 * 24 * 7;
                RLog.i("has maxStale=" + maxStale);
                response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
                RLog.i("response build maxStale=" + maxStale);
            }
            return response;
        }
    }

    private class CookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only the exact value "true" in OriginalUA takes the else branch below; a missing,
            // empty or any other value gets the extended User-Agent and the identity headers.
            String originaUA = request.header("OriginalUA");
            String curUA = Variable.USER_AGENT;
            if (StringUtils.isEmpty(originaUA) || !TextUtils.equals("true", originaUA)) {
                //header的内容需要ascii码显示，如果有汉字就会崩溃
                String NeedAdd = " com.garmetro.app/1.0 (Garmetro) RBBrowser/1.0.1 " + Variable.PACKAGE_NAME + "/" + Variable.APP_VERSION_NAME + "/" + Variable.APP_VERSION_CODE;
                // The prefix check keeps the agent from being wrapped twice when
                // Variable.USER_AGENT already starts with it; NeedAdd is appended only together
                // with the prefix, and Variable.USER_AGENT itself is not changed.
                if (!curUA.startsWith("MozillaMobile/10.17")) {
                    curUA = "MozillaMobile/10.17 " + curUA + " " + NeedAdd;
                }
                String urlPath = request.url().toString().split("\\?")[0];
                String version = Variable.APP_INFO_TYPE.get(urlPath);
                // The string "nothing" selects the branch without Garmetro-Appinfo; a null lookup,
                // meaning no entry for the path, falls to the else branch and gets that header.
                if ("nothing".equals(version)) {
                    request = request.newBuilder()
                            .header("User-Agent", curUA)
                            .header("Accept-Encoding", "gzip")
                            .addHeader("Garmetro-Appinfo-SQH", StringUtils.toStr(UserInfoDefault.getSQH()))
                            .addHeader("referer", "http://" + Variable.PACKAGE_NAME + "/")
                            .addHeader("Garmetro-Appinfo-SQHKEY", StringUtils.toStr(UserInfoDefault.getSQHKEY()))
                            .build();

                } else {
                    // GarmeTroUtils.getAppInfo receives the same query-free URL that is used as
                    // the map key.
                    request = request.newBuilder()
                            .header("User-Agent", curUA)
                            .header("Accept-Encoding", "gzip")
                            .addHeader("Garmetro-Appinfo", GarmeTroUtils.getAppInfo(request.url().toString().split("\\?")[0]))
                            .addHeader("Garmetro-Appinfo-SQH", StringUtils.toStr(UserInfoDefault.getSQH()))
                            .addHeader("referer", "http://" + Variable.PACKAGE_NAME + "/")
                            .addHeader("Garmetro-Appinfo-SQHKEY", StringUtils.toStr(UserInfoDefault.getSQHKEY()))
                            .build();
                }
                // The entry is removed after use, so a value placed in APP_INFO_TYPE covers one
                // pass through this interceptor for that path, and later requests to it look up
                // null.
                Variable.APP_INFO_TYPE.remove(request.url().toString().split("\\?")[0]);
            } else {
                // Here the User-Agent is set to Variable.USER_AGENT as-is, with no prefix or
                // suffix, and no SQH, referer or app-info headers are added.
                request = request.newBuilder()
                        .header("User-Agent", curUA)
                        .header("Accept-Encoding", "gzip")
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            return originalResponse;
        }
    }


    /**
     * 单例模式实例化HttpLoader，保证只有一个实例
     */
    public static synchronized HttpLoader getInstance() {
        // The method is already synchronized, and the inner block re-checks under the class lock;
        // the first caller builds the loader, which reads the user info and creates the client.
        if (mLoader == null) {
            synchronized (HttpLoader.class) {
                if (mLoader == null)
                    mLoader = new HttpLoader();
            }
        }
        return mLoader;
    }

    public HttpService getService() {
        return mHttpService;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    /**
     * 释放元素
     */
    public static void release() {
        // The next getInstance() call builds a new loader, OkHttpClient and Retrofit, reading the
        // SQH values afresh; a Picasso singleton set earlier keeps the old client.
        mLoader = null;
    }

}
