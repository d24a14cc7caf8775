package com.garmetro.ybjk.module.common.bean;

/**
 * 通用列表项（raw/information_type 中的一条）：名称、说明、assets 下的页面路径
 */
public class ListItemBean {
    private String name;
    private String desc;
    private String filePath;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getFilePath() {
        return filePath;
    }
}
