package com.garmetro.ybjk.bean.community;

import java.util.List;

/**
 * 置顶帖
 */
public class TopPostData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;
        private String mark;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getMark() {
            return mark;
        }

    }
}
