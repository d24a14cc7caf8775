/*
 * Lists exam subjects, each holding a short code, an index from 1 to 10 and a Chinese label, which
 * toString joins with underscores.
 */
package com.garmetro.ybjk.type;

import java.io.Serializable;

/**
 * 科目
 */
public enum SubjectType implements Serializable{
    ONE("kmy", 1, "科目一"),
    TWO("km2", 2, "科目二"),
    THREE("km3", 3, "科目三"),
    FOUR("kms", 4, "科目四"),
    COACH("jly", 5, "教练员"),
    PASSENGER_TRANSPORT("ky", 6, "客运"),
    FREIGHT_TRANSPORT("hy", 7, "货运"),
    DANGEROUS_GOODS("wxp", 8, "危险品"),
    TAXI("czc", 9, "出租车"),
    CAR_HAILING("wyc", 10, "网约车");

    /**
     * This public field is separate from Enum.name(), which still returns the constant name, such
     * as TWO, while this field holds "km2".
     */
    public final String name;
    public final int index;
    public final String chineseName;

    SubjectType(String name, int index, String chineseName) {
        this.name = name;
        this.index = index;
        this.chineseName = chineseName;
    }

    @Override
    public String toString() {
        // Example: TWO prints as "2_km2_科目二".
        return index + "_" + name + "_" + chineseName;
    }

}
