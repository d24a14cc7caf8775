package com.garmetro.ybjk.module.collection.bean;

/**
 * 服务器上的收藏
 */
public class CollectionBean {
    public static class DataBean {
        private Long id;
        private String type;
        private String title;
        private String url;
        private String pic;
        private String extInfo;
        private String tag;
        private Integer CDT;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Integer getCDT() {
            return CDT;
        }

        public void setCDT(Integer CDT) {
            this.CDT = CDT;
        }

    }
}
