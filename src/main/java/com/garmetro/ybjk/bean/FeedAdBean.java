/*
 * Models the feed ad payload: a control string beside a section object that holds a time value, a
 * source and a list of entries. Each entry carries nine string fields, among them icon, image,
 * title and mtitle, so it describes more than a single picture. Getters and setters pass
 * references straight through, so a returned list is the stored one.
 */
package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * 信息流广告
 */

public class FeedAdBean {
    private FeedAdBeanX feedAd;
    /**
     * Kept as a raw string; nothing here interprets its value.
     */
    private String feedAdControl;

    public FeedAdBeanX getFeedAd() {
        return feedAd;
    }

    public String getFeedAdControl() {
        return feedAdControl;
    }

    public void setFeedAd(FeedAdBeanX feedAd) {
        this.feedAd = feedAd;
    }

    public void setFeedAdControl(String feedAdControl) {
        this.feedAdControl = feedAdControl;
    }

    /**
     * Named FeedAdBeanX because Java forbids a nested type from sharing its enclosing class's
     * simple name FeedAdBean.
     */
    public static class FeedAdBeanX {
        /**
         * An int, so an absent value is 0 rather than null.
         */
        private int time;
        private String source;
        private List<RbAdsBean> rbAds;

        public int getTime() {
            return time;
        }

        public String getSource() {
            return source;
        }

        public List<RbAdsBean> getRbAds() {
            return rbAds;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setRbAds(List<RbAdsBean> rbAds) {
            this.rbAds = rbAds;
        }

        public static class RbAdsBean {
            private String bdt;
            private String curl;
            private String edt;
            private String icon;
            /**
             * The picture field is called image here, not img as in the exam ad entries, so code
             * copying between the two must map the names.
             */
            private String image;
            private String mtitle;
            private String surl;
            private String title;
            private String url;

            public String getBdt() {
                return bdt;
            }

            public String getCurl() {
                return curl;
            }

            public String getEdt() {
                return edt;
            }

            public String getIcon() {
                return icon;
            }

            public String getImage() {
                return image;
            }

            public String getMtitle() {
                return mtitle;
            }

            public String getSurl() {
                return surl;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setMtitle(String mtitle) {
                this.mtitle = mtitle;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
