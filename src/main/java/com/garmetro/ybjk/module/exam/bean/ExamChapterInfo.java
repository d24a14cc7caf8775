package com.garmetro.ybjk.module.exam.bean;

/**
 * 答题卡的一格：题目 id、所属章节（分组头）、答题状态（0 未做，1 对，-1 错）和 pca 标记
 */
public class ExamChapterInfo {
    private String baseId;
    private int headerId;
    private String chapterName;
    private int count;
    private int status;
    private int pca;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPca() {
        return pca;
    }

    public void setPca(int pca) {
        this.pca = pca;
    }
}
