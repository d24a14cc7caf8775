package com.garmetro.ybjk.http.bean;

import com.garmetro.ybjk.bean.community.PlateBaseData;
import java.util.List;

/**
 * 社区板块信息
 */
public class CommunityInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bName;
        private String bIntro;
        private String bIco;
        private String perCount;
        private String postCount;
        private List<PlateBaseData.DataBean.BTagsBean> bTags;
        private List<TopPostBean> topPost;

        public String getBName() {
            return bName;
        }

        public String getBIntro() {
            return bIntro;
        }

        public String getBIco() {
            return bIco;
        }

        public String getPerCount() {
            return perCount;
        }

        public String getPostCount() {
            return postCount;
        }

        public List<PlateBaseData.DataBean.BTagsBean> getBTags() {
            return bTags;
        }

        public List<TopPostBean> getTopPost() {
            return topPost;
        }

        public static class TopPostBean {
            private String pId;
            private String title;
            private int time;
            private int good;

            public String getPId() {
                return pId;
            }

            public String getTitle() {
                return title;
            }

            public int getTime() {
                return time;
            }

            public int getGood() {
                return good;
            }
        }
    }
}
