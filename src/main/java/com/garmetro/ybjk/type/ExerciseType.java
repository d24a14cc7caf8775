package com.garmetro.ybjk.type;

/**
 * 练习类型
 */
public enum ExerciseType {
    ORDER,
    WRONG,
    STRENGTHEN
}
