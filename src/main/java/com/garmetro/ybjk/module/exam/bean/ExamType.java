/*
 * Lists the practice and exam modes, each carrying a Chinese display label in name; toString
 * returns that label, so concatenating EXAM_TYPE_MNKS gives 模拟考试, while the built-in name() still
 * gives EXAM_TYPE_MNKS.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;

public enum ExamType implements Serializable {
    EXAM_TYPE_SXLX("顺序练习"),
    EXAM_TYPE_MNKS("模拟考试"),
    EXAM_TYPE_SJLX("随机练习"),
    EXAM_TYPE_CTJ("错题集"),
    EXAM_TYPE_ZJLX("章节练习"),
    EXAM_TYPE_WZTLX("未做题练习"),
    EXAM_TYPE_YZTLX("已做题练习"),
    EXAM_TYPE_CTHG("错题回顾"),
    EXAM_TYPE_SJHG("试卷回顾"),
    EXAM_TYPE_FZKS("仿真考试"),
    EXAM_TYPE_QHLX("强化练习"),
    EXAM_TYPE_ZXLX("专项练习"),
    EXAM_TYPE_ZSD("知识点"),
    EXAM_TYPE_STXQ("试题详情"),
    EXAM_TYPE_VIP_500("VIP_500");

    public final String name;

    ExamType(String code) {
        this.name = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
