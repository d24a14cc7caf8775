/*
 * Holds one record as plain fields with a getter and setter for each. PostInfoBean wraps a single
 * DataBean and a datetime string. DataBean carries text, several URL strings, counters, codes, a
 * user, an image list of the ImgsBean type that ImageAdapter shows, and a list of ZanPerBean. The
 * nested types AdoptCntBean, UserBean and ZanPerBean are plain holders of the same kind. Nothing
 * is checked or copied: object fields stay null and int fields stay 0 until set.
 */
package com.garmetro.ybjk.module.community.bean;

import java.util.List;

public class PostInfoBean {

    /**
     * Null until setData is called, so callers must check it before reading nested values.
     */
    private DataBean data;
    /**
     * Kept as the raw string; nothing in this class parses it.
     */
    private String datetime;

    public DataBean getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Static nested, so it can be created without a PostInfoBean instance.
     */
    public static class DataBean {

        private String adopt;
        /**
         * A single nested object, not a list; it is null unless set.
         */
        private AdoptCntBean adoptCnt;
        private String bCode;
        private String content;
        private String content_murl;
        private String content_review;
        private String content_url;
        private String content_url_review;
        /**
         * A plain int with no unit shown; values above 2147483647 do not fit.
         */
        private int creTime;
        private String goldCoin;
        private int good;
        private String id;
        private String isPublic;
        private int pageCount;
        private String pca;
        private int reCount;
        private int reTime;
        private String tCode;
        private String tagCode;
        private String tagName;
        private String title;
        /**
         * Typed as CommunityBean.DataBean.UserBean, not the UserBean declared below. Values from
         * that class can be passed straight in, and AdoptCntBean uses the same type.
         */
        private CommunityBean.DataBean.UserBean user;
        private String xCode;
        private int zanCount;
        /**
         * The same list type ImageAdapter takes. If this is null there, the adapter shows zero
         * items.
         */
        private List<ImgsBean> imgs;
        private List<ZanPerBean> zanPer;

        public String getAdopt() {
            return adopt;
        }

        public AdoptCntBean getAdoptCnt() {
            return adoptCnt;
        }

        /**
         * The accessor capitalizes the one-letter prefix, so field bCode pairs with getBCode and
         * setBCode; getTCode and getXCode follow the same pattern.
         */
        public String getBCode() {
            return bCode;
        }

        public String getContent() {
            return content;
        }

        public String getContent_murl() {
            return content_murl;
        }

        public String getContent_review() {
            return content_review;
        }

        public String getContent_url() {
            return content_url;
        }

        public String getContent_url_review() {
            return content_url_review;
        }

        public int getCreTime() {
            return creTime;
        }

        public String getGoldCoin() {
            return goldCoin;
        }

        public int getGood() {
            return good;
        }

        public String getId() {
            return id;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getPca() {
            return pca;
        }

        public int getReCount() {
            return reCount;
        }

        public int getReTime() {
            return reTime;
        }

        public String getTCode() {
            return tCode;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the stored reference, so changes made to the returned user also show here.
         */
        public CommunityBean.DataBean.UserBean getUser() {
            return user;
        }

        public String getXCode() {
            return xCode;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setAdopt(String adopt) {
            this.adopt = adopt;
        }

        public void setAdoptCnt(AdoptCntBean adoptCnt) {
            this.adoptCnt = adoptCnt;
        }

        public void setBCode(String bCode) {
            this.bCode = bCode;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_murl(String content_murl) {
            this.content_murl = content_murl;
        }

        public void setContent_review(String content_review) {
            this.content_review = content_review;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setContent_url_review(String content_url_review) {
            this.content_url_review = content_url_review;
        }

        public void setCreTime(int creTime) {
            this.creTime = creTime;
        }

        public void setGoldCoin(String goldCoin) {
            this.goldCoin = goldCoin;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public void setReCount(int reCount) {
            this.reCount = reCount;
        }

        public void setReTime(int reTime) {
            this.reTime = reTime;
        }

        public void setTCode(String tCode) {
            this.tCode = tCode;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser(CommunityBean.DataBean.UserBean user) {
            this.user = user;
        }

        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        /**
         * Returns the list itself, not a copy; adding or removing through it changes this bean's
         * images.
         */
        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Null unless set. Callers that iterate it need their own null check.
         */
        public List<ZanPerBean> getZanPer() {
            return zanPer;
        }

        public void setZanPer(List<ZanPerBean> zanPer) {
            this.zanPer = zanPer;
        }

        /**
         * Static nested holder with its own content, id, time and user, kept apart from the outer
         * DataBean fields of the same names.
         */
        public static class AdoptCntBean {

            private String content;
            private String floor;
            private String id;
            private String pca;
            /**
             * An int like creTime, defaulting to 0 when never set.
             */
            private int time;
            /**
             * Shares the CommunityBean.DataBean.UserBean type with the outer user field, so one
             * user object can be set on both.
             */
            private CommunityBean.DataBean.UserBean user;
            private String xCode;

            public String getContent() {
                return content;
            }

            public String getFloor() {
                return floor;
            }

            public String getId() {
                return id;
            }

            public String getPca() {
                return pca;
            }

            public int getTime() {
                return time;
            }

            public CommunityBean.DataBean.UserBean getUser() {
                return user;
            }

            public String getXCode() {
                return xCode;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPca(String pca) {
                this.pca = pca;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public void setUser(CommunityBean.DataBean.UserBean user) {
                this.user = user;
            }

            public void setXCode(String xCode) {
                this.xCode = xCode;
            }
        }

        /**
         * Fields keep their names as written, including leval, since each getter and setter name
         * is built from the field name.
         */
        public static class UserBean {

            private int leval;
            private String nick;
            private String photo;
            private String sex;
            private int sqh;

            public int getLeval() {
                return leval;
            }

            public String getNick() {
                return nick;
            }

            public String getPhoto() {
                return photo;
            }

            public String getSex() {
                return sex;
            }

            public int getSqh() {
                return sqh;
            }

            public void setLeval(int leval) {
                this.leval = leval;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }
        }

        /**
         * Carries only nick, photo and sqh, with no leval or sex, unlike UserBean.
         */
        public static class ZanPerBean {
            private String nick;
            private String photo;
            /**
             * Defaults to 0 when never set, so 0 cannot be told apart from a missing value here.
             */
            private int sqh;

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getSqh() {
                return sqh;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }
        }
    }
}
