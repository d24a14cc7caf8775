/*
 * Lists vehicle types, each with a short code, a numeric index and a Chinese label, which toString
 * joins as index_code_label.
 */
package com.garmetro.ybjk.type;

/**
 * 车型
 */
public enum CarType {
    CAR("xc", 1, "小车"),
    BUS("kc", 2, "客车"),
    TRUCK("hc", 3, "货车"),
    MOTOR("mtc", 4, "摩托车"),
    /**
     * The empty code gives toString a doubled separator: "51__资格证".
     */
    CERTIFICATE("", 51, "资格证");

    public final String name;
    public final int index;
    public final String chineseName;

    CarType(String name, int index, String chineseName) {
        this.name = name;
        this.index = index;
        this.chineseName = chineseName;
    }

    @Override
    public String toString() {
        return index + "_" + name + "_" + chineseName;
    }

}
