package com.garmetro.ybjk.module.tikusetting.bean;

/**
 * 提交类接口的返回结果
 */
public class SubmitResultBean {
    private String result;
    private String resume;
    private String msg;
    private String state;
    private String ecode;

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public String getEcode() {
        return ecode;
    }
}
