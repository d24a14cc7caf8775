package com.garmetro.ybjk.bean.community;

import java.util.List;

/**
 * 社区板块基础数据
 */
public class PlateBaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bCode;
        private String bName;
        private String bIntro;
        private String plugin;
        private List<BTagsBean> bTags;

        public String getBCode() {
            return bCode;
        }

        public String getBName() {
            return bName;
        }

        public String getBIntro() {
            return bIntro;
        }

        public String getPlugin() {
            return plugin;
        }

        public List<BTagsBean> getBTags() {
            return bTags;
        }

        public static class BTagsBean {
            private String c;

            public String getC() {
                return c;
            }

        }
    }
}
