package com.garmetro.ybjk.data.exam.event;

import com.garmetro.ybjk.exam.event.ExamEvent;

/**
 * 考试页的总线事件（同 ExamEvent，订阅方按 ExamEvent 接收）
 */
public class RxEvent {
    public static ExamEvent create(String code) {
        return ExamEvent.ofCode(code);
    }
}
