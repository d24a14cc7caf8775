/*
 * Runs Rx-based network calls on the IO scheduler and delivers their results on the Android main
 * thread. The IHttpResponse overload first checks connectivity and calls an optional static
 * BeforeRequest hook. getService casts the service held by the HttpLoader singleton, so
 * HttpLoader.Builder.build must run first. getRequestUrl walks private fields of a service call's
 * Observable to recover the path before and after its placeholders are filled in. The static hooks
 * beforeRequest and cacheNetRequest are set by outside code and read without synchronization.
 */
package com.garmetro.mylibrary.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.utils.AppToolUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseHttpMgr {
    /**
     * 在请求之前需要做的操作
     */
    public static BeforeRequest beforeRequest;

    /**
     * Receives the Observable just before it is subscribed, so an implementation can inspect it,
     * for example with getRequestUrl.
     */
    public interface BeforeRequest {

        <T> void onBeforeRequest(Observable<T> observable);

    }

    /**
     * @param observable 接口Observable
     * @param response   请求回调
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, IHttpResponse<T> response) {
        Observer observer = getObserver(response);

        // Without a network the Observable is never subscribed and the hook is skipped. onError is
        // called directly on the calling thread, not through the main-thread scheduler.
        if (!AppToolUtils.isNetworkAvailable()) {
            observer.onError(new NetException());
            return;
        }

        // The hook runs only when a network is present, and always before subscribe.
        if (beforeRequest != null) {
            beforeRequest.onBeforeRequest(observable);
        }
        observable.subscribeOn(Schedulers.io())//在IO线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程进行回调
                .subscribe(observer);
    }

    /**
     * @param observable 接口Observable
     * @param observer   请求回调
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, Observer<T> observer) {
        // Unlike the IHttpResponse overload, this one does no network check and does not call
        // beforeRequest.
        observable.subscribeOn(Schedulers.io())//在IO线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程进行回调
                .subscribe(observer);
    }

    /**
     * @param observable 接口Observable
     * @param next       请求回调
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, Action1<T> next) {
        // Only an onNext action is given, so errors have no handler; RxJava 1 raises such errors
        // as OnErrorNotImplementedException.
        observable.subscribeOn(Schedulers.io())//在IO线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程进行回调
                .subscribe(next);
    }

    /**
     * Forwards each of the three Rx callbacks one to one, with no thread switch or filtering.
     */
    protected static <T> Observer<T> getObserver(final IHttpResponse<T> iHttpResponse) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
                iHttpResponse.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                iHttpResponse.onError(e);
            }

            @Override
            public void onNext(T t) {
                iHttpResponse.onNext(t);
            }
        };
    }

    /**
     * Unchecked cast of the singleton's service to the type the caller expects;
     * HttpLoader.getInstance throws NullPointerException if no loader has been built.
     */
    public static <T> T getService() {
        return (T) HttpLoader.getInstance().getService();
    }

    /**
     * 通过反射读取请求的原始路径和拼接参数后的路径
     */
    public static String[] getRequestUrl(Observable observable) {
        // Every return keeps the order {originalUrl, completeUrl}, and a null link anywhere in the
        // chain below gives two empty strings.
        String completeUrl = "";
        String originalUrl = "";
        if (observable == null) {
            return new String[]{originalUrl, completeUrl};
        }
        try {
            // Each step reads a private field by name from the object found before it:
            // onSubscribe, then parent, originalCall and serviceMethod. A missing field throws
            // NoSuchFieldException, and the catch returns the values set so far.
            Field field = observable.getClass().getDeclaredField("onSubscribe");
            field.setAccessible(true);

            Object onSubscribe = field.get(observable);

            if (onSubscribe == null) {
                return new String[]{originalUrl, completeUrl};
            }

            field = onSubscribe.getClass().getDeclaredField("parent");
            field.setAccessible(true);

            Object parent = field.get(onSubscribe);
            if (parent == null) {
                return new String[]{originalUrl, completeUrl};
            }

            field = parent.getClass().getDeclaredField("originalCall");
            field.setAccessible(true);

            Object originalCall = field.get(parent);
            if (originalCall == null) {
                return new String[]{originalUrl, completeUrl};
            }

            field = originalCall.getClass().getDeclaredField("serviceMethod");
            field.setAccessible(true);

            Object serviceMethod = field.get(originalCall);

            if (serviceMethod == null) {
                return new String[]{originalUrl, completeUrl};
            }

            field = serviceMethod.getClass().getDeclaredField("relativeUrl");
            field.setAccessible(true);

            //拼接前路径
            String relativeUrl = (String) field.get(serviceMethod);

            field = serviceMethod.getClass().getDeclaredField("httpMethod");
            field.setAccessible(true);

            String methodName = (String) field.get(serviceMethod);

            // An empty or "null" relative path is handled by using the first call argument's
            // string form as both results, with no substitution.
            if (TextUtils.isEmpty(relativeUrl) || "null".equals(relativeUrl)) {

                field = originalCall.getClass().getDeclaredField("args");
                field.setAccessible(true);

                Object[] args = (Object[]) field.get(originalCall);
                if (args != null && args.length > 0) {
                    originalUrl = args[0].toString();
                    completeUrl = args[0].toString();
                }
                return new String[]{originalUrl, completeUrl};
            }

            // For any method other than GET, both results are the declared relative path with no
            // placeholders filled.
            if (!"GET".equals(methodName)) {
                originalUrl = relativeUrl;
                completeUrl = relativeUrl;
                return new String[]{originalUrl, completeUrl};
            }

            //原始URL
            originalUrl = relativeUrl;

            field = originalCall.getClass().getDeclaredField("args");
            field.setAccessible(true);

            Object[] args = (Object[]) field.get(originalCall);

            field = serviceMethod.getClass().getDeclaredField("parameterHandlers");
            field.setAccessible(true);

            Object[] parameterHandlers = (Object[]) field.get(serviceMethod);

            String url = relativeUrl;
            // Substitution runs only with one handler per argument. Each name becomes "{name}" and
            // every occurrence is replaced, so "user/{id}" with name "id" and argument 42 gives
            // "user/42". Null arguments leave their placeholder.
            if (args != null && parameterHandlers != null && args.length == parameterHandlers.length) {
                for (int i = 0; i < parameterHandlers.length; i++) {
                    Object parameterHandler = parameterHandlers[i];
                    field = parameterHandler.getClass().getDeclaredField("name");
                    field.setAccessible(true);

                    String name = "{" + field.get(parameterHandler) + "}";

                    if (args[i] != null) {
                        url = url.replace(name, args[i].toString());
                    }
                }
            }
            // If any handler lacks a name field the loop throws first, so completeUrl stays empty
            // while originalUrl already holds the relative path.
            completeUrl = url;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return new String[]{originalUrl, completeUrl};
    }

    /**
     * 缓存网络请求
     */
    public static CacheNetRequest cacheNetRequest;

    /**
     * Download, GET and POST operations that outside code supplies through the static
     * cacheNetRequest field.
     */
    public interface CacheNetRequest {
        /**
         * 下载文件
         */
        void downloadFile(String url, IHttpResponse<ResponseBody> response);

        /**
         * 加载url，用Get方法请求
         *
         * @param url          请求地址
         * @param paramsGet    参数表
         * @param formatBase64 返回值是否是base64格式
         * @param response     请求响应
         */
        void loadUrlWithGet(String url, LinkedHashMap<String, String> paramsGet, boolean formatBase64, IHttpResponse<JsonObject> response);

        /**
         * 加载url，用Post方法请求
         *
         * @param url           请求地址
         * @param paramsPost    post参数
         * @param isAttachToUrl 是否拼接到url后面
         * @param response      请求响应
         */
        void loadUrlWithPost(String url, LinkedHashMap<String, String> paramsPost, boolean isAttachToUrl, IHttpResponse<JsonObject> response);
    }
}
