/*
 * Message sent and received over RxBus in the exam module, pairing a string code with a payload
 * object; instances come only from the two factories.
 */
package com.garmetro.ybjk.exam.event;

/**
 * 考试模块 用于RxBus发送和接收的消息
 */

public class ExamEvent {
    String code;
    Object data;

    private ExamEvent(String code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static ExamEvent ofCode(String code) {
        // Code-only events carry an empty string as data, so getData never returns null for them.
        return new ExamEvent(code, "");
    }

    public static ExamEvent ofCodeAndData(String code, Object data) {
        return new ExamEvent(code, data);
    }

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
