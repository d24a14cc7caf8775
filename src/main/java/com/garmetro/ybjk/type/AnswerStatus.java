package com.garmetro.ybjk.type;

/**
 * 答题状态
 */
public enum AnswerStatus {
    NONE,
    RIGHT,
    ERROR
}
