package com.garmetro.ybjk.bean;

import com.garmetro.ybjk.module.myschool.bean.NavInfo;

import java.util.List;

/**
 * 导航项列表
 */
public class NavInfoNetResult {
    private List<NavInfo> data;

    public List<NavInfo> getData() {
        return data;
    }

}
