package com.garmetro.ybjk.module.login.bean;

import com.garmetro.ybjk.bean.UserInfo;
import java.io.Serializable;

/**
 * 用户信息接口的返回结果
 */
public class UserInfoBean implements Serializable {
    private String result;
    private UserInfo data;

    public String getResult() {
        return result;
    }

    public UserInfo getData() {
        return data;
    }
}
