package com.garmetro.ybjk.type;

/**
 * 驾考板块，name 为数据键（如头条数据 ..._km1.json）
 */
public enum LicenseBoardType {
    SIGN_UP("bm"),
    ONE("km1"),
    TWO("km2"),
    THREE("km3"),
    FOUR("km4"),
    LICENSE("nz"),
    CERTIFICATION("zgz"),
    CAR_HAILING("wyc");

    public final String name;

    LicenseBoardType(String name) {
        this.name = name;
    }
}
