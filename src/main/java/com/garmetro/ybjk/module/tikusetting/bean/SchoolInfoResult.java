package com.garmetro.ybjk.module.tikusetting.bean;

/**
 * 驾校信息接口的返回结果
 */
public class SchoolInfoResult {
    private String result;
    private SchoolInfo data;

    public String getResult() {
        return result;
    }

    public SchoolInfo getData() {
        return data;
    }
}
