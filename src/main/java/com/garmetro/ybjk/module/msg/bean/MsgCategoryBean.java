package com.garmetro.ybjk.module.msg.bean;

/**
 * 消息分类：类型、最新一条的标题和时间、消息数和未读数
 */
public class MsgCategoryBean {
    private int type;
    private String content;
    private String time;
    private int count;
    private int unReadCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
