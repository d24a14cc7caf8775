package com.garmetro.ybjk.data.local.exam;

import com.garmetro.ybjk.exam.dao.ExamDao;

/**
 * 题库查询（同 ExamDao）
 */
public class ExamBaseDao {
    private static final ExamBaseDao INSTANCE = new ExamBaseDao();

    public static ExamBaseDao getInstance() {
        return INSTANCE;
    }

    /**
     * 按题目编码（逗号分隔）查当前科目、车型下的题目ID，逗号分隔
     */
    public String queryBaseIds(String subject, String car, String baseCodes) {
        return ExamDao.getInstance().getBaseIds(subject, car, baseCodes);
    }
}
