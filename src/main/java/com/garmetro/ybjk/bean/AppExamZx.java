package com.garmetro.ybjk.bean;

import java.io.Serializable;

/**
 * 专项/章节（名称、题数）
 */
public class AppExamZx implements Serializable {
    private int speID;
    private String speName;
    private int count;
    private int parentID;

    public int getSpeID() {
        return speID;
    }

    public void setSpeID(int speID) {
        this.speID = speID;
    }

    public String getSpeName() {
        return speName;
    }

    public void setSpeName(String speName) {
        this.speName = speName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

}
