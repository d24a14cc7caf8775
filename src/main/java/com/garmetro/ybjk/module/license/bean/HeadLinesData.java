package com.garmetro.ybjk.module.license.bean;

import java.util.List;

/**
 * 头条列表
 */
public class HeadLinesData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String mtitle;
        private String tag;
        private String url;
        private String img;
        private String pdt;
        private String viewdt;

        public String getTitle() {
            return title;
        }

        public String getMtitle() {
            return mtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getPdt() {
            return pdt;
        }

        public String getViewdt() {
            return viewdt;
        }
    }
}
