package com.garmetro.ybjk.module.tikusetting.bean;

/**
 * 驾校搜索热词
 */
public class HotSearchCityBean {
    private String name;

    public String getName() {
        return name;
    }
}
