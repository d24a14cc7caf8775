/*
 * Wraps SQLiteManager for three jobs: storing and reading JSON values in the AppKv key-value
 * table, refreshing exercise records asynchronously and announcing the result on RxBus, and
 * writing a collection entry keyed by a hashed tag. Values go in through NewUtils.toJson and come
 * back through NewUtils.fromJson, so a reader must ask for the class or type token that matches
 * what the writer stored.
 */
package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class DBUtils {
    //从表AppKv中取数据, 可以判断有效期
    public static Object getAppKvDataValue(String appKey, Date validDate, Class tclass) {
        // Returns null when SQLiteManager finds no row for the key and validDate or the stored
        // value is empty; otherwise the JSON is parsed into tclass and returned as Object for the
        // caller to cast.
        AppKv appKv = SQLiteManager.instance().getAppKvDataSQL(appKey, validDate);
        if (appKv == null || StringUtils.isEmpty(appKv.getAppVal())) return null;
        return NewUtils.fromJson(appKv.getAppVal(), tclass);
    }
    public static Object getAppKvDataValue(String appKey, Date validDate, TypeToken<?> typeToken) {
        // Same lookup, parsed with a Gson TypeToken so generic types such as lists keep their
        // element type.
        AppKv appKv = SQLiteManager.instance().getAppKvDataSQL(appKey, validDate);
        if (appKv == null || StringUtils.isEmpty(appKv.getAppVal())) return null;
        return NewUtils.fromJson(appKv.getAppVal(), typeToken);
    }
    public static void insertOrUpdateAppKvData(String appKey, Object obj) {
        // The object is turned into JSON here; the string overload stores whatever text it is
        // given, with no JSON check.
        String jsonStr = NewUtils.toJson(obj);
        insertOrUpdateAppKvData(appKey, jsonStr);
    }
    public static void insertOrUpdateAppKvData(String appKey, String jsonStr) {
        AppKv appKv = new AppKv();
        appKv.setAppKey(appKey);
        appKv.setAppVal(jsonStr);
        SQLiteManager.instance().insertOrUpdateAppKvData(appKv);
    }

    public static void updateExerciseRecord() {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Logs the start time and then the elapsed milliseconds of the record update.
                long start = System.currentTimeMillis();
                RLog.d("updateExerciseRecord start:" + start);
                SQLiteManager.instance().updateExerciseRecord();
                RLog.d("updateExerciseRecord end:" + (System.currentTimeMillis() - start));
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
        AsyncUtils.subscribeAndObserve(observable, new IHttpResponse<String>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(String s) {
                // Events 20002 and then 20001 are posted only after the update succeeds; an error
                // is only logged and posts nothing.
                RxBus.getDefault().post(RxBean.instance(20002, null));
                RxBus.getDefault().post(RxBean.instance(20001, null));
            }

            @Override
            public void onCompleted() {
                RLog.d("updateExerciseRecord onCompleted.");
            }
        });
    }

    public static Collection insertOrUpdateCollection(String type, String title, String url, String pic, String extInfo, int status, String action, int cdt, int ddt) {/*插入或更新收藏*/
        Collection collection = new Collection();
        // The SQH is converted with StringUtils.toInt, and the same conversion feeds the tag
        // below, so both carry the same number.
        collection.setSqh(StringUtils.toInt(UserInfoDefault.getSQH()));
        collection.setType(type);
        collection.setTitle(title);
        collection.setUrl(url);
        collection.setPic(pic);
        collection.setPkg(Variable.PACKAGE_NAME);
        // Lowercase MD5 of url + package name + user SQH as an int. Example: url "u", package "p"
        // and SQH 12 hash "up12". A null url adds the text "null". The same helper as the pages
        // that look the tag up (LinkWebActivity).
        String tag = SecretUtils.MD5(url + Variable.PACKAGE_NAME + StringUtils.toInt(UserInfoDefault.getSQH())).toLowerCase();
        collection.setTag(tag);
        collection.setExtinfo(extInfo);
        collection.setStatus(status);
        collection.setAction(action);
        collection.setCdt(cdt);
        collection.setDdt(ddt);
        // The same object handed to SQLiteManager is returned to the caller, tag included.
        SQLiteManager.instance().insertOrUpdateCollection(collection);
        return collection;
    }
}
