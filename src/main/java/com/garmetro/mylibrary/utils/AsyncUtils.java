package com.garmetro.mylibrary.utils;

import com.garmetro.mylibrary.http.IHttpResponse;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 在io线程执行,在主线程回调
 */
public class AsyncUtils {

    public static <T> Subscription subscribeAndObserve(Observable<T> observable, Action1<T> onNext) {
        return schedule(observable).subscribe(onNext);
    }

    public static <T> Subscription subscribeAndObserve(Observable<T> observable, final IHttpResponse<T> response) {
        return schedule(observable).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                response.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                response.onError(e);
            }

            @Override
            public void onNext(T t) {
                response.onNext(t);
            }
        });
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
