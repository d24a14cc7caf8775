package com.garmetro.ybjk.module.setting.bean;

/**
 * 退出登录事件（RxBus），action 为 "out"
 */
public class RxLoginOutInfo {
    private String action;

    public void setAction(String action) {
        this.action = action;
    }

}
