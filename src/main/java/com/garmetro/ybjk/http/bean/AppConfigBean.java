/*
 * Holds one configuration payload as a tree of plain mutable holders. The outer object wraps a
 * single DataBean. DataBean carries mostly String fields, four nested-object fields, one int and
 * two lists, each with a getter and setter pair. No value is validated, defaulted or derived here,
 * so every reference field stays null and the int stays 0 until a setter, or whatever fills the
 * object, assigns it. Callers read values by walking the chain, for example
 * getData().getAdconfig().getBanner().getTime(), and must null-check each step because any link
 * may be absent.
 */
package com.garmetro.ybjk.http.bean;

import java.util.List;

/**
 * Root holder whose only state is the data field; getData returns null until setData is called, so
 * every read chain has to start with a null check on it.
 */
public class AppConfigBean {

    /**
     * setData replaces the whole DataBean at once, with no merging of old and new values, so
     * anything not present in the new object is lost.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries the configuration values themselves. Most are kept as raw Strings with no parsing or
     * checking, so each caller decides how to interpret them and must cope with null and
     * unexpected text. Only verchkTipCycle is a primitive, and tkl and examBannerTimes are the
     * only collections.
     */
    public static class DataBean {

        /**
         * Null until set; the four slot groups below it are only reachable after checking this
         * field.
         */
        private AdconfigBean adconfig;
        private String userSql;
        private String examSql;
        private String sidebarBannerAD;
        /**
         * Object field that shares its name with a String field inside DBVBean; getDBV here
         * returns the DBVBean, while getDBV on that DBVBean returns its inner String, so the two
         * calls give different types.
         */
        private DBVBean DBV;
        private String viewAd;
        private String userEditionDt;
        private String examChatRoom;
        /**
         * Primitive int, so a value that was never assigned reads as 0 rather than null, and
         * callers cannot tell an explicit 0 from an unset one.
         */
        private int verchkTipCycle;
        private String openScreen_canClick;
        private String examBannerFloat;
        /**
         * Object-valued, while the similarly named sidebarBannerAD field is a String; each is read
         * through its own accessor and neither is derived from the other.
         */
        private SidebarBannerADSelfBean sidebarBannerADSelf;
        /**
         * Declared public unlike its siblings, so code can read or replace the list directly
         * without going through getTkl or setTkl; both routes see the same reference.
         */
        public List<TklBean> tkl;
        private String examImg;
        private OpenScreenImgBean openScreenImg;
        private String openScreenAd;
        private String examBannerAD;
        private String openScreenTime;
        private String jiaxiaoMyCoachOpen;
        private String userLogoff;
        private String sqInfoStreamAD;
        private String appTester;
        private String appDebugSend;
        private String appDeveloper;
        private String appDebug;
        /**
         * Stored by reference: setExamBannerTimes keeps the caller's list object itself, so later
         * changes to that list show through getExamBannerTimes, and a null list stays null rather
         * than becoming empty.
         */
        private List<Integer> examBannerTimes;

        public AdconfigBean getAdconfig() {
            return adconfig;
        }

        public void setAdconfig(AdconfigBean adconfig) {
            this.adconfig = adconfig;
        }

        public String getUserSql() {
            return userSql;
        }

        public void setUserSql(String userSql) {
            this.userSql = userSql;
        }

        public String getExamSql() {
            return examSql;
        }

        public void setExamSql(String examSql) {
            this.examSql = examSql;
        }

        public String getSidebarBannerAD() {
            return sidebarBannerAD;
        }

        public void setSidebarBannerAD(String sidebarBannerAD) {
            this.sidebarBannerAD = sidebarBannerAD;
        }

        public DBVBean getDBV() {
            return DBV;
        }

        public void setDBV(DBVBean DBV) {
            this.DBV = DBV;
        }

        public String getViewAd() {
            return viewAd;
        }

        public void setViewAd(String viewAd) {
            this.viewAd = viewAd;
        }

        public String getUserEditionDt() {
            return userEditionDt;
        }

        public void setUserEditionDt(String userEditionDt) {
            this.userEditionDt = userEditionDt;
        }

        public String getExamChatRoom() {
            return examChatRoom;
        }

        public void setExamChatRoom(String examChatRoom) {
            this.examChatRoom = examChatRoom;
        }

        public int getVerchkTipCycle() {
            return verchkTipCycle;
        }

        public void setVerchkTipCycle(int verchkTipCycle) {
            this.verchkTipCycle = verchkTipCycle;
        }

        public String getOpenScreen_canClick() {
            return openScreen_canClick;
        }

        public void setOpenScreen_canClick(String openScreen_canClick) {
            this.openScreen_canClick = openScreen_canClick;
        }

        public String getExamBannerFloat() {
            return examBannerFloat;
        }

        public void setExamBannerFloat(String examBannerFloat) {
            this.examBannerFloat = examBannerFloat;
        }

        public SidebarBannerADSelfBean getSidebarBannerADSelf() {
            return sidebarBannerADSelf;
        }

        public void setSidebarBannerADSelf(SidebarBannerADSelfBean sidebarBannerADSelf) {
            this.sidebarBannerADSelf = sidebarBannerADSelf;
        }

        public List<TklBean> getTkl() {
            return tkl;
        }

        public void setTkl(List<TklBean> tkl) {
            this.tkl = tkl;
        }

        public String getExamImg() {
            return examImg;
        }

        public void setExamImg(String examImg) {
            this.examImg = examImg;
        }

        public OpenScreenImgBean getOpenScreenImg() {
            return openScreenImg;
        }

        public void setOpenScreenImg(OpenScreenImgBean openScreenImg) {
            this.openScreenImg = openScreenImg;
        }

        public String getOpenScreenAd() {
            return openScreenAd;
        }

        public void setOpenScreenAd(String openScreenAd) {
            this.openScreenAd = openScreenAd;
        }

        public String getExamBannerAD() {
            return examBannerAD;
        }

        public void setExamBannerAD(String examBannerAD) {
            this.examBannerAD = examBannerAD;
        }

        public String getOpenScreenTime() {
            return openScreenTime;
        }

        public void setOpenScreenTime(String openScreenTime) {
            this.openScreenTime = openScreenTime;
        }

        public String getJiaxiaoMyCoachOpen() {
            return jiaxiaoMyCoachOpen;
        }

        public void setJiaxiaoMyCoachOpen(String jiaxiaoMyCoachOpen) {
            this.jiaxiaoMyCoachOpen = jiaxiaoMyCoachOpen;
        }

        public String getUserLogoff() {
            return userLogoff;
        }

        /**
         * The only setter in this file that returns its object instead of void, so calls can be
         * chained; for example, data.setUserLogoff(x).getUserLogoff() returns x.
         */
        public DataBean setUserLogoff(String userLogoff) {
            this.userLogoff = userLogoff;
            return this;
        }

        public String getSqInfoStreamAD() {
            return sqInfoStreamAD;
        }

        public void setSqInfoStreamAD(String sqInfoStreamAD) {
            this.sqInfoStreamAD = sqInfoStreamAD;
        }

        public String getAppTester() {
            return appTester;
        }

        public void setAppTester(String appTester) {
            this.appTester = appTester;
        }

        public String getAppDebugSend() {
            return appDebugSend;
        }

        public void setAppDebugSend(String appDebugSend) {
            this.appDebugSend = appDebugSend;
        }

        public String getAppDeveloper() {
            return appDeveloper;
        }

        public void setAppDeveloper(String appDeveloper) {
            this.appDeveloper = appDeveloper;
        }

        public String getAppDebug() {
            return appDebug;
        }

        public void setAppDebug(String appDebug) {
            this.appDebug = appDebug;
        }

        public List<Integer> getExamBannerTimes() {
            return examBannerTimes;
        }

        public void setExamBannerTimes(List<Integer> examBannerTimes) {
            this.examBannerTimes = examBannerTimes;
        }

        /**
         * Groups four slot settings. The banner, inspire and openscreen slots each pair a nested
         * source object with a defaultAD String, while feed keeps its source as a plain String, so
         * code reading a source must use the type that matches its slot.
         */
        public static class AdconfigBean {

            /**
             * Each of the four slot fields starts null; a payload that omits one leaves its getter
             * returning null.
             */
            private BannerBean banner;
            private InspireBean inspire;
            private OpenscreenBean openscreen;
            private FeedBean feed;

            public BannerBean getBanner() {
                return banner;
            }

            public void setBanner(BannerBean banner) {
                this.banner = banner;
            }

            public InspireBean getInspire() {
                return inspire;
            }

            public void setInspire(InspireBean inspire) {
                this.inspire = inspire;
            }

            public OpenscreenBean getOpenscreen() {
                return openscreen;
            }

            public void setOpenscreen(OpenscreenBean openscreen) {
                this.openscreen = openscreen;
            }

            public FeedBean getFeed() {
                return feed;
            }

            public void setFeed(FeedBean feed) {
                this.feed = feed;
            }

            /**
             * The only slot with settings beyond source and defaultAD: a String scale and an int
             * time.
             */
            public static class BannerBean {

                private SourceBeanX source;
                private String scale;
                /**
                 * Primitive int, so it reads 0 when never set, the same as an explicit 0.
                 */
                private int time;
                private String defaultAD;

                public SourceBeanX getSource() {
                    return source;
                }

                public void setSource(SourceBeanX source) {
                    this.source = source;
                }

                public String getScale() {
                    return scale;
                }

                public void setScale(String scale) {
                    this.scale = scale;
                }

                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public String getDefaultAD() {
                    return defaultAD;
                }

                public void setDefaultAD(String defaultAD) {
                    this.defaultAD = defaultAD;
                }

                /**
                 * SourceBeanX, SourceBeanXX and SourceBean declare the same three String fields
                 * with the same accessors but are distinct types. A value of one cannot be
                 * assigned to a slot that expects another, so copying between slots has to go
                 * field by field.
                 */
                public static class SourceBeanX {

                    private String other;
                    private String vivo;
                    private String oppo;

                    public String getOther() {
                        return other;
                    }

                    public void setOther(String other) {
                        this.other = other;
                    }

                    public String getVivo() {
                        return vivo;
                    }

                    public void setVivo(String vivo) {
                        this.vivo = vivo;
                    }

                    public String getOppo() {
                        return oppo;
                    }

                    public void setOppo(String oppo) {
                        this.oppo = oppo;
                    }
                }
            }

            public static class InspireBean {

                private SourceBeanXX source;
                private String defaultAD;

                public SourceBeanXX getSource() {
                    return source;
                }

                public void setSource(SourceBeanXX source) {
                    this.source = source;
                }

                public String getDefaultAD() {
                    return defaultAD;
                }

                public void setDefaultAD(String defaultAD) {
                    this.defaultAD = defaultAD;
                }

                /**
                 * Same three String fields as SourceBeanX, kept as a separate type for the inspire
                 * slot.
                 */
                public static class SourceBeanXX {

                    private String other;
                    private String vivo;
                    private String oppo;

                    public String getOther() {
                        return other;
                    }

                    public void setOther(String other) {
                        this.other = other;
                    }

                    public String getVivo() {
                        return vivo;
                    }

                    public void setVivo(String vivo) {
                        this.vivo = vivo;
                    }

                    public String getOppo() {
                        return oppo;
                    }

                    public void setOppo(String oppo) {
                        this.oppo = oppo;
                    }
                }
            }

            public static class OpenscreenBean {

                private SourceBean source;
                private String defaultAD;

                public SourceBean getSource() {
                    return source;
                }

                public void setSource(SourceBean source) {
                    this.source = source;
                }

                public String getDefaultAD() {
                    return defaultAD;
                }

                public void setDefaultAD(String defaultAD) {
                    this.defaultAD = defaultAD;
                }

                /**
                 * Same three String fields as SourceBeanX, kept as a separate type for the
                 * openscreen slot.
                 */
                public static class SourceBean {

                    private String other;
                    private String vivo;
                    private String oppo;

                    public String getOther() {
                        return other;
                    }

                    public void setOther(String other) {
                        this.other = other;
                    }

                    public String getVivo() {
                        return vivo;
                    }

                    public void setVivo(String vivo) {
                        this.vivo = vivo;
                    }

                    public String getOppo() {
                        return oppo;
                    }

                    public void setOppo(String oppo) {
                        this.oppo = oppo;
                    }
                }
            }

            public static class FeedBean {

                /**
                 * A plain String here, not a nested three-field object as in the other three
                 * slots.
                 */
                private String source;
                private String defaultAD;

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getDefaultAD() {
                    return defaultAD;
                }

                public void setDefaultAD(String defaultAD) {
                    this.defaultAD = defaultAD;
                }
            }
        }

        /**
         * Three String fields with no parsing. The DBV field inside is a String even though
         * DataBean's field of the same name holds this object.
         */
        public static class DBVBean {

            private String tiku;
            private String info;
            /**
             * The String read by DBVBean.getDBV, distinct from DataBean's object-valued DBV field.
             */
            private String DBV;

            public String getTiku() {
                return tiku;
            }

            public void setTiku(String tiku) {
                this.tiku = tiku;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getDBV() {
                return DBV;
            }

            public void setDBV(String DBV) {
                this.DBV = DBV;
            }
        }

        /**
         * Holds a pic String and a url String; it has the same shape as OpenScreenImgBean but is a
         * separate type, so the two are not interchangeable.
         */
        public static class SidebarBannerADSelfBean {

            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One element of the tkl list. All three values are Strings, cnt included, so any numeric
         * use needs parsing by the caller that handles null and non-numeric text.
         */
        public static class TklBean {

            /**
             * These fields are public and also have getters and setters; direct field access and
             * the accessors read and write the same storage.
             */
            public String btime;
            public String etime;
            public String cnt;

            public String getBtime() {
                return btime;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public String getEtime() {
                return etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public String getCnt() {
                return cnt;
            }

            public void setCnt(String cnt) {
                this.cnt = cnt;
            }
        }

        /**
         * A pic and url pair for the openScreenImg field; it is structurally identical to
         * SidebarBannerADSelfBean but a separate type.
         */
        public static class OpenScreenImgBean {

            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
