package com.garmetro.ybjk.module.license.bean;

/**
 * 强化练习题目：data 为逗号分隔的题号
 */
public class StrengthenBean {
    private String data;
    private String[] ids;

    public String getData() {
        return data;
    }

    public String[] getIds() {
        return ids;
    }
}
