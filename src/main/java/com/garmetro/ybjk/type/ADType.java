/*
 * Lists ad sources, each paired with a lowercase string kept in the public value field.
 */
package com.garmetro.ybjk.type;

/**
 * 广告类型
 */

public enum ADType {
    XUNFEI_AD("xunfei"),
    GDT_AD("gdt"),
    CHE300_AD("che300"),
    VIVO_AD("vivo"),
    OPPO_AD("oppo"),
    CSJ_AD("csj"),
    SELF("self"),
    BAIDU_AD("baidu"),
    NONE("none");

    public String value;

    ADType(String value) {
        this.value = value;
    }
}
