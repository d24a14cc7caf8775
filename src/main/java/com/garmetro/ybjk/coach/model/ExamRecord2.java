package com.garmetro.ybjk.coach.model;

/**
 * Plain holder with title, remark, count and rank. Any int, including zero or a negative value, is
 * stored as given.
 */
public class ExamRecord2 {
    private int count;
    private String remark;
    private int rank;
    private String title;

    public void setRank(int i) {
        this.rank = i;
    }

    public int getRank() {
        return this.rank;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setCount(int i) {
        this.count = i;
    }
}
