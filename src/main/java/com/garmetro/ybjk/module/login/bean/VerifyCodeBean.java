package com.garmetro.ybjk.module.login.bean;

/**
 * 获取验证码接口的返回结果
 */
public class VerifyCodeBean {
    private String result;
    private String resume;
    private int ecode;

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public int getEcode() {
        return ecode;
    }
}
