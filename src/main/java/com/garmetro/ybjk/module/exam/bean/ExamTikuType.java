/*
 * Maps each question-bank category to a short code string held in the name field; toString returns
 * that code, so string concatenation yields, for example, "km2", while the built-in name() still
 * returns EXAM_TIKU_TYPE_TWO.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;

public enum ExamTikuType implements Serializable {
    EXAM_TIKU_TYPE_ONE("kmy"),
    EXAM_TIKU_TYPE_TWO("km2"),
    EXAM_TIKU_TYPE_THREE("km3"),
    EXAM_TIKU_TYPE_FOUR("kms"),
    EXAM_TIKU_TYPE_COACH("jly"),
    EXAM_TIKU_TYPE_PASSENGER_TRANSPORT("ky"),
    EXAM_TIKU_TYPE_FREIGHT_TRANSPORT("hy"),
    EXAM_TIKU_TYPE_DANGEROUS_GOODS("wxp"),
    EXAM_TIKU_TYPE_TAXI("czc"),
    EXAM_TIKU_TYPE_CAR_HAILING("wyc");

    /**
     * Unlike the name fields of ExamType and ExamVipMode, this one is not final.
     */
    public String name;

    ExamTikuType(String code) {
        this.name = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
