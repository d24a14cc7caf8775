package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * 温馨提示（tipv2 接口）：每条按位置、地区、性别、年龄段和有效期投放，content 为弹框配置（small / big）
 */
public class TipBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pca;
        private String sex;
        private String age;
        private String expStart;
        private String expEnd;
        private String location;
        private String rank;
        private String tag;
        private ContentBean content;

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getExpStart() {
            return expStart;
        }

        public void setExpStart(String expStart) {
            this.expStart = expStart;
        }

        public String getExpEnd() {
            return expEnd;
        }

        public void setExpEnd(String expEnd) {
            this.expEnd = expEnd;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            private Object small;
            private Object big;
        }
    }
}
