/*
 * Pairs each VIP mode with a lowercase code that toString returns, such as vip500 for VIP500.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;

/**
 *  vip 类型
 *
 */
public enum  ExamVipMode implements Serializable {

    VIP500("vip500"),
    JXYCT("jxyct");

    public final String name;

    ExamVipMode(String code) {
        this.name = code;
    }

    @Override
    public String toString() {
        return name;
    }

}
