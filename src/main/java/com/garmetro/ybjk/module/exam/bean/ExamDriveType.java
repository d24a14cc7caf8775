/*
 * Licence categories, each with a short code that toString returns and that ExamDataHelper uses in
 * ExamDao lookups and strengthen asset file names.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;

public enum ExamDriveType implements Serializable {
    /**
     * 小车
     */
    EXAM_DRIVE_TYPE_CAR("xc"),
    /**
     * 客车
     */
    EXAM_DRIVE_TYPE_BUS("kc"),
    /**
     * 货车
     */
    EXAM_DRIVE_TYPE_TRUCK("hc"),
    /**
     * 摩托车
     */
    EXAM_DRIVE_TYPE_MOTOR("mtc"),
    /**
     * 职业资格证
     */
    EXAM_DRIVE_TYPE_ZGZ("");

    public final String name;

    ExamDriveType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
