/*
 * Holds the exam-page ad configuration as three sections (analysis, pause and banner), each a
 * nested class with its own list of ad entries. The SerializedName annotation from Gson on floatX
 * shows the class is built for Gson, which binds JSON keys to field names directly, so renaming a
 * field changes which key it reads. A section, list or string stays null when its key is absent,
 * and an int time stays 0. The four entry classes have the same six string fields yet are
 * unrelated types, so one cannot stand in for another and any field change must be repeated in
 * each.
 */
package com.garmetro.ybjk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 考试页广告：解析页广告，暂停页广告，banner广告
 */

public class ExamAdBean {
    /**
     * Read from the key analyseAd; null when the response lacks it, so it needs a check before
     * use, as do bannerAd and pauseAd.
     */
    private AnalyseAdBean analyseAd;
    private BannerAdBean bannerAd;
    private PauseAdBean pauseAd;

    public AnalyseAdBean getAnalyseAd() {
        return analyseAd;
    }

    public BannerAdBean getBannerAd() {
        return bannerAd;
    }

    public PauseAdBean getPauseAd() {
        return pauseAd;
    }

    public void setAnalyseAd(AnalyseAdBean analyseAd) {
        this.analyseAd = analyseAd;
    }

    public void setBannerAd(BannerAdBean bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setPauseAd(PauseAdBean pauseAd) {
        this.pauseAd = pauseAd;
    }

    /**
     * Pause-page section holding only an entry list and a source string; unlike the other two
     * sections it has no scale or time.
     */
    public static class PauseAdBean {
        /**
         * Null when the key is absent and possibly empty when present, so indexing into it needs
         * both checks.
         */
        private List<RbAdsBeanX> rbAds;
        private String source;

        public List<RbAdsBeanX> getRbAds() {
            return rbAds;
        }

        public String getSource() {
            return source;
        }

        public void setRbAds(List<RbAdsBeanX> rbAds) {
            this.rbAds = rbAds;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Entry type for the pause section; its fields match the RbAdsBean classes field for
         * field, but the types are unrelated.
         */
        public static class RbAdsBeanX {
            /**
             * bdt and edt are kept as raw strings; nothing in this class parses or compares them.
             */
            private String bdt;
            private String curl;
            private String edt;
            private String img;
            private String surl;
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

            public String getImg() {
                return img;
            }

            public String getSurl() {
                return surl;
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

            public void setImg(String img) {
                this.img = img;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Analysis-page section; here time is a String while BannerAdBean.time is an int, so code
     * reading both sections must convert them differently.
     */
    public static class AnalyseAdBean {
        private List<RbAdsBean> rbAds;
        /**
         * Held as an unparsed string; any numeric use needs conversion by the caller.
         */
        private String scale;
        private String source;
        private String time;

        public List<RbAdsBean> getRbAds() {
            return rbAds;
        }

        public String getScale() {
            return scale;
        }

        public String getSource() {
            return source;
        }

        public String getTime() {
            return time;
        }

        public void setRbAds(List<RbAdsBean> rbAds) {
            this.rbAds = rbAds;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Nested here so getRbAds returns ExamAdBean.AnalyseAdBean.RbAdsBean, a distinct type from
         * the banner entry of the same simple name.
         */
        public static class RbAdsBean {
            private String bdt;
            private String curl;
            private String edt;
            private String img;
            private String surl;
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

            public String getImg() {
                return img;
            }

            public String getSurl() {
                return surl;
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

            public void setImg(String img) {
                this.img = img;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Banner section, the widest of the three: besides rbAds it carries a second entry list dd,
     * the float value, a default-ad string and rbad.
     */
    public static class BannerAdBean {
        /**
         * rbad differs from rbAds only in letter case, so they are separate fields bound to
         * separate keys; mixing them up reads the wrong value.
         */
        private String rbad;
        /**
         * An int rather than a String, so an absent key gives 0 and there is no null to check.
         */
        private int time;
        private String scale;
        private List<RbAdsBean> rbAds;
        /**
         * float is a Java keyword and cannot name a field, so the field is floatX and this
         * annotation binds it to the JSON key float; without it Gson would look for a key named
         * floatX.
         */
        @SerializedName("float")
        private String floatX;
        /**
         * Second entry list with the same six fields as rbAds but typed DdBean; null when absent.
         */
        private List<DdBean> dd;
        private String source;
        /**
         * Bound by its exact casing, so a key spelled defaultAd or defaultad leaves it null.
         */
        private String defaultAD;

        public String getRbad() {
            return rbad;
        }

        public int getTime() {
            return time;
        }

        public String getScale() {
            return scale;
        }

        public List<RbAdsBean> getRbAds() {
            return rbAds;
        }

        public String getFloatX() {
            return floatX;
        }

        public List<DdBean> getDd() {
            return dd;
        }

        public String getSource() {
            return source;
        }

        public String getDefaultAD() {
            return defaultAD;
        }

        public void setRbad(String rbad) {
            this.rbad = rbad;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setRbAds(List<RbAdsBean> rbAds) {
            this.rbAds = rbAds;
        }

        public void setFloatX(String floatX) {
            this.floatX = floatX;
        }

        public void setDd(List<DdBean> dd) {
            this.dd = dd;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setDefaultAD(String defaultAD) {
            this.defaultAD = defaultAD;
        }

        /**
         * Shares its simple name with AnalyseAdBean.RbAdsBean, so references outside must qualify
         * the outer class to pick the right one.
         */
        public static class RbAdsBean {
            private String bdt;
            private String curl;
            private String edt;
            private String img;
            private String surl;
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

            public String getImg() {
                return img;
            }

            public String getSurl() {
                return surl;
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

            public void setImg(String img) {
                this.img = img;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Element type of dd; same fields as RbAdsBean above, kept separate so the two lists have
         * distinct element types.
         */
        public static class DdBean {
            private String bdt;
            private String curl;
            private String edt;
            private String img;
            private String surl;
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

            public String getImg() {
                return img;
            }

            public String getSurl() {
                return surl;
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

            public void setImg(String img) {
                this.img = img;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
