/*
 * A single-constant enum with no fields, so toString returns EXAM_VIP_TYPE_NTGK.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;

public enum ExamVipType implements Serializable {
    EXAM_VIP_TYPE_NTGK
}
