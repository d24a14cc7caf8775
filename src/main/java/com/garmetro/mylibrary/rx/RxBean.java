package com.garmetro.mylibrary.rx;

/**
 * RxBus事件:key区分事件类型,value携带数据
 */
public class RxBean {
    private final int key;
    private final Object value;

    private RxBean(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static RxBean instance(int key) {
        return new RxBean(key, null);
    }

    public static RxBean instance(int key, Object value) {
        return new RxBean(key, value);
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
