package com.garmetro.ybjk.module.exam.bean;

/**
 * 章节：ID、名称、题目数量和显示顺序
 */
public class ExamSort {
    private String sortOrder;
    private int sortId;
    private String sortName;
    private int sortNum;

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
