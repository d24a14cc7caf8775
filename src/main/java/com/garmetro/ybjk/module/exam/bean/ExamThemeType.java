package com.garmetro.ybjk.module.exam.bean;

/**
 * 做题页面的皮肤：标准、护眼、古典、女神（name 存在 EXAM_CONFIG_THEME_SKIN 里）
 */
public enum ExamThemeType {
    STANDARD("standard"),
    PROTECT_EYE("eye"),
    CLASSICAL("classical"),
    WOMEN("women");

    public final String name;

    ExamThemeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
