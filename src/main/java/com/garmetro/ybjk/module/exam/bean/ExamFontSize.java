/*
 * Four font size steps, each holding a size from 15 to 21.
 */
package com.garmetro.ybjk.module.exam.bean;

/**
 * 考试的字体大小（小到特大）
 */
public enum ExamFontSize {
    SMALL(15),
    NORMAL(17),
    BIG(19),
    BIGGEST(21);

    public final int size;

    ExamFontSize(int fontSize) {
        this.size = fontSize;
    }
}
