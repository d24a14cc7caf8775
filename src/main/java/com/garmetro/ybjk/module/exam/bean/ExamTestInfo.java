package com.garmetro.ybjk.module.exam.bean;

import java.util.Map;

/**
 * 子考试页交回的用时（毫秒）和答案（baseId -> 题目）
 */
public class ExamTestInfo {
    private long usedTime;
    private Map<String, ExamQuestionInfo> examTempAnswer;

    public ExamTestInfo(long usedTime, Map<String, ExamQuestionInfo> examTempAnswer) {
        this.usedTime = usedTime;
        this.examTempAnswer = examTempAnswer;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public Map<String, ExamQuestionInfo> getExamTempAnswer() {
        return examTempAnswer;
    }
}
