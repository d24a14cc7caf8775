package com.garmetro.lib_base;

/**
 * 小米账号登录返回的用户信息
 */
public class MiAccountInfo {
    private final String uid;
    private final String nickName;
    private final String headImg;

    public MiAccountInfo(String uid, String nickName, String headImg) {
        this.uid = uid;
        this.nickName = nickName;
        this.headImg = headImg;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
