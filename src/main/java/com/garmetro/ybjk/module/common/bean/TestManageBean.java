package com.garmetro.ybjk.module.common.bean;

import java.util.List;

/**
 * 后台工具入口列表
 */
public class TestManageBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String ico;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIco() {
            return ico;
        }

        public String getUrl() {
            return url;
        }
    }
}
