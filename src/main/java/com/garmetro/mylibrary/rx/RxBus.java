package com.garmetro.mylibrary.rx;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线:post发送事件,toObserverable按类型(及频道key)订阅
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 发送到指定频道,只有同一key的订阅者收到
     */
    public void post(int key, Object o) {
        bus.onNext(new KeyEvent(key, o));
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> toObserverable(final int key, Class<T> eventType) {
        return bus.ofType(KeyEvent.class).filter(new Func1<KeyEvent, Boolean>() {
            @Override
            public Boolean call(KeyEvent event) {
                return event.key == key;
            }
        }).map(new Func1<KeyEvent, Object>() {
            @Override
            public Object call(KeyEvent event) {
                return event.event;
            }
        }).ofType(eventType);
    }

    private static class KeyEvent {
        final int key;
        final Object event;

        KeyEvent(int key, Object event) {
            this.key = key;
            this.event = event;
        }
    }
}
