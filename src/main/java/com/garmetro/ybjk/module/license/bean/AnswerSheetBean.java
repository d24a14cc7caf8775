package com.garmetro.ybjk.module.license.bean;

/**
 * 答题卡的一格：题号、状态（未答0，错误-1，正确1）与所属章节
 */
public class AnswerSheetBean {
    private String baseId;
    private int status;
    private String chapterName;
    private int count;
    private long headerId;

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCount() {
        return count;
    }

    public long getHeaderId() {
        return headerId;
    }
}
