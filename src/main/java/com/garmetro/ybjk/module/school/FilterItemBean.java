package com.garmetro.ybjk.module.school;

/**
 * 筛选项：code 为提交的值，text 为显示的文字
 */
public class FilterItemBean {
    private String code;
    private String text;

    public FilterItemBean(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
