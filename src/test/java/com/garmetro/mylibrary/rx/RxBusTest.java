package com.garmetro.mylibrary.rx;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Screens subscribe to RxBean events by type and switch on the key; the exam screens listen on
 * their own channel (EXAM_CODE), so events of another exam must not reach them.
 */
public class RxBusTest {

    @Test
    public void deliversBeansByTypeAndKeyedEventsOnlyOnTheirChannel() {
        final List<Object> beans = new ArrayList<>();
        final List<Object> channel = new ArrayList<>();
        Subscription s1 = RxBus.getDefault().toObserverable(RxBean.class).subscribe(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                beans.add(bean.getKey() + "=" + bean.getValue());
            }
        });
        Subscription s2 = RxBus.getDefault().toObserverable(7, String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String event) {
                channel.add(event);
            }
        });

        RxBus.getDefault().post(RxBean.instance(10044, 1));
        RxBus.getDefault().post(RxBean.instance(40005));
        RxBus.getDefault().post("not a bean");
        RxBus.getDefault().post(7, "EXAM_10003");
        RxBus.getDefault().post(8, "EXAM_10004");
        RxBus.getDefault().post(7, RxBean.instance(1));
        s1.unsubscribe();
        s2.unsubscribe();
        RxBus.getDefault().post(RxBean.instance(20001));

        assertEquals("[10044=1, 40005=null]", beans.toString());
        assertEquals("[EXAM_10003]", channel.toString());
    }
}
