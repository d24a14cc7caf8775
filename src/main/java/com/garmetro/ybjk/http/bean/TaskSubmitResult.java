package com.garmetro.ybjk.http.bean;

/**
 * 任务提交的返回结果，scheme 为完成后打开的地址
 */
public class TaskSubmitResult {
    private String scheme;

    public String getScheme() {
        return scheme;
    }
}
