/*
 * Supplies shared plumbing for the HTTP manager classes: time, package and app-name helpers, a
 * signed header value built from request parameters and Base64-encoded, and subscribeAndObserve
 * overloads. These overloads run Observables on the io scheduler and deliver results on the
 * Android main thread. The IHttpResponse overload first fails fast with a NetException when no
 * network is available. It then recovers the endpoint's URL template and resolved URL by
 * reflection through getRequestUrl. It records a category for the resolved URL in the shared
 * Variable.APP_INFO_TYPE map, based on string-array resources, and getObserver adapts the callback
 * to an RxJava Observer.
 */
package com.garmetro.ybjk.http;

import android.content.res.Resources;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.login.bean.HttpHeadBean;
import com.garmetro.ybjk.utils.AbDES;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.NewUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseHttpMgr {

    /**
     * 获取当前时间的秒数
     *
     * @return
     */
    public static String getTime() {
        // Whole seconds since the epoch, truncated; for example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取应用包名
     *
     * @return
     */
    public static String getCode() {
        // Read from Variable at run time, unlike the fixed literal returned by getAppCode.
        return Variable.YBJK_PACKAGE_NAME;
    }

    /**
     * 获取参数中的app_code、app_name
     *
     * @return
     */
    public static String getAppCode() {
        return "com.garmetro.ybjk";
    }

    public static String getAppName() {
        return "\u793a\u4f8b\u5e94\u7528";
    }

    /**
     * 得到头信息secinfo
     * 结果经Base64编码
     *
     * @param params
     * @return
     */
    public static String getGarmetroSecinfo(LinkedHashMap<String, String> params) {
        String secInfoStr = "";
        // Null params yields an empty string rather than an exception. An empty map still produces
        // a full signature over no values.
        if (params == null)
            return secInfoStr;
        HttpHeadBean bean = new HttpHeadBean();
        String key = "PRIVATE_KEY_PLACEHOLDER";//固定值
        SecureRandom random = new SecureRandom();
        // Two random ints in hex, each 1 to 8 characters, with negative values giving 8. For
        // example, 255 then -1 gives "ff" + "ffffffff" = "ffffffffff".
        String _token = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()); //一次用户请求的标识符
        String _app = "android_com.garmetro.jbjk_" + Variable.APP_VERSION_NAME; //包名_版本号
        String _timestamp = String.valueOf(new Date().getTime() / 1000); //时间戳
        StringBuffer sign = new StringBuffer();//拼接参数的值
        // Values are joined in the map's insertion order with no keys or separators; for example,
        // values "1" then "23" contribute "123". Reordering the map changes the signature.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String mapValue = entry.getValue();
            sign.append(mapValue);
        }
        String stringSigntemp = _token + _app + _timestamp + sign.toString(); //创建参数
        // The fixed key wraps both ends of token + app + timestamp + values before MD5, and the
        // hex digest is lowercased.
        String _secKey = StringUtils.MD5(key + stringSigntemp + key).toLowerCase();
        bean.set_token(_token);
        bean.set_app(_app);
        bean.set_timestamp(_timestamp);
        bean.set_secKey(_secKey);
        try {
            // The bean is turned into JSON, then UTF-8 bytes, then Base64. UTF-8 is a standard
            // charset every Java platform must support, so the catch path that leaves "" is not
            // expected to run.
            secInfoStr = AbDES.encodeBase64((NewUtils.toJson(bean)).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return secInfoStr;
    }

    public static <T> void subscribeAndObserve(Observable<T> observable, final IHttpResponse<T> callback) {
        Observer<T> observer = getObserver(callback);
        // Without a network, the error is delivered synchronously on the calling thread and the
        // Observable is never subscribed, so no request is made.
        if (!AppUtils.isNetworkAvailable(GarmeTroApplication.getApplication())) {
            observer.onError(new NetException());//没有网的情况
        } else {
            //去掉url中"?"后面的参数
            String[] urls = getRequestUrl(observable);
            urls[0] = urls[0].split("\\?")[0];
            urls[1] = urls[1].split("\\?")[0];

            //检测接口是否已归类
            if (!Variable.APP_INFO_TYPE.containsKey(urls[1])) {
                Resources resources = GarmeTroApplication.getApplication().getResources();
                List<String> nothing = Arrays.asList(resources.getStringArray(R.array.nothing));
                List<String> easy = Arrays.asList(resources.getStringArray(R.array.easy));
                List<String> base = Arrays.asList(resources.getStringArray(R.array.base));
                List<String> adv = Arrays.asList(resources.getStringArray(R.array.adv));
                List<String> free = Arrays.asList(resources.getStringArray(R.array.free));
                if (nothing.contains(urls[0])) {
                    Variable.APP_INFO_TYPE.put(urls[1], "nothing");
                } else if (easy.contains(urls[0])) {
                    Variable.APP_INFO_TYPE.put(urls[1], "easy");
                } else if (base.contains(urls[0])) {
                    Variable.APP_INFO_TYPE.put(urls[1], "base");
                } else if (adv.contains(urls[0])) {
                    Variable.APP_INFO_TYPE.put(urls[1], "adv");
                } else if (free.contains(urls[0])) {//处理一些单独设置的接口
                    Variable.APP_INFO_TYPE.put(urls[1], "free");
                    // For free endpoints, the APP_INFO_FREE value stored under the template is
                    // copied to the resolved URL, so later lookups by resolved URL find it.
                    Variable.APP_INFO_FREE.put(urls[1], Variable.APP_INFO_FREE.get(urls[0]));
                }
            }
            // Request work runs on the io scheduler, and the observer's methods run on the Android
            // main thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Unlike the IHttpResponse overload, this one and the Action1 overload skip the network check
     * and the classification.
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, final Observer<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static <T> void subscribeAndObserve(Observable<T> observable, final Action1<T> action1) {
        // An Action1 gives no error handler; in RxJava 1 an error then surfaces as
        // OnErrorNotImplementedException.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action1);
    }

    /**
     * IHttpResponse转换为Observer
     *
     * @param callback
     * @return
     */
    protected static <T> Observer<T> getObserver(final IHttpResponse<T> callback) {
        // Each Observer event is passed unchanged to the matching callback method, so callback
        // must be non-null.
        return new Observer<T>() {
            @Override
            public void onCompleted() {
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onNext(T obj) {
                callback.onNext(obj);
            }
        };
    }

    /**
     * 获取请求的地址
     * @param observable
     * @return
     */
    protected static String[] getRequestUrl(Observable observable) {
        // Both slots start as "", and that is what the caller gets when the reflection chain stops
        // at a null field.
        String[] strings = new String[2];
        strings[0] = "";
        strings[1] = "";
        if (observable != null) {
            try {
                // 通过反射逐层取出retrofit的请求信息
                Field field = observable.getClass().getDeclaredField("onSubscribe");
                field.setAccessible(true);
                Object object = field.get(observable);
                if (object != null) {
                    Field field1 = object.getClass().getDeclaredField("parent");
                    field1.setAccessible(true);
                    Object object1 = field1.get(object);
                    if (object1 != null) {
                        Field field2 = object1.getClass().getDeclaredField("originalCall");
                        field2.setAccessible(true);
                        Object object2 = field2.get(object1);
                        if (object2 != null) {
                            Field field3 = object2.getClass().getDeclaredField("serviceMethod");
                            field3.setAccessible(true);
                            Object object3 = field3.get(object2);
                            if (object3 != null) {
                                Field field4 = object3.getClass().getDeclaredField("relativeUrl");
                                field4.setAccessible(true);
                                String Url = (String) field4.get(object3);

                                Field field5 = object3.getClass().getDeclaredField("httpMethod");
                                field5.setAccessible(true);
                                String httpMethod = (String) field5.get(object3);
                                //url为null的时候，地址由第一个参数传入
                                if (null == Url) {
                                    Field field6 = object2.getClass().getDeclaredField("args");
                                    field6.setAccessible(true);
                                    Object[] contents = (Object[]) field6.get(object2);
                                    if (contents != null
                                            && contents.length > 0) {
                                        strings[0] = contents[0].toString();
                                        strings[1] = contents[0].toString();
                                    }
                                } else {
                                    // For GET, each "{name}" in the template is replaced by the
                                    // argument at the same position, but only when there are as
                                    // many arguments as parameter handlers. For example,
                                    // "user/{id}" with handler name id and argument 42 gives
                                    // "user/42".
                                    if ("GET".equals(httpMethod)) {  // GET 根据Field 的名字去替换Url中对应的值
                                        strings[0] = Url;
                                        // 获得形参的具体的实参值
                                        Field field6 = object2.getClass().getDeclaredField("args");
                                        field6.setAccessible(true);
                                        Object[] contents = (Object[]) field6.get(object2);

                                        // 取得形参的名字
                                        Field field7 = object3.getClass().getDeclaredField("parameterHandlers");
                                        field7.setAccessible(true);
                                        Object[] headers = (Object[]) field7.get(object3);
                                        // 数量相同的话
                                        if (contents != null && headers != null
                                                && contents.length == headers.length) {
                                            for (int num = 0; num < headers.length; num++) {
                                                // A handler class without a name field throws here.
                                                // strings[0] already holds the template, but
                                                // strings[1] stays "".
                                                Field field8 = headers[num].getClass().getDeclaredField("name");
                                                field8.setAccessible(true);
                                                String name = "{" + field8.get(headers[num]) + "}";
                                                int indexNum = num;
                                                Url = Url.replace(name, String.valueOf(contents[indexNum]));
                                            }
                                        }
                                        strings[1] = Url;
                                    } else {  // 非GET 情况
                                        // Non-GET methods leave placeholders unresolved, so the
                                        // template and the resolved URL are the same.
                                        strings[0] = Url;
                                        strings[1] = Url;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                // Reflection failures are only printed, and the method still returns the partly
                // filled array.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }


}
