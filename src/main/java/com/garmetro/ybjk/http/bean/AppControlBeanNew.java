/*
 * Describes the shape of a control-rule response so that Gson can turn its JSON into Java objects.
 * The outer envelope holds three strings and one data object. That object fans out into many
 * nested static classes, each matching one JSON sub-object or list element. There is no logic
 * beyond field access: Gson fills the fields reflectively and callers then read them through the
 * getters. The beans share no state and need no call order, but any key missing from the JSON
 * leaves its field null, or 0 for the int fields, so every level must be null-checked before it is
 * walked into.
 */
package com.garmetro.ybjk.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:控制规则数据的端请求数据
 */
public class AppControlBeanNew
{

    /**
     * Holds the whole nested payload. It stays null when the response has no "data" key or sends
     * JSON null for it, so a chain such as getData().getNavBarConfig() must check each step.
     */
    private DataBean data;
    /**
     * Kept as the raw text Gson read. Nothing here parses it or applies a time zone, so any
     * ordering or expiry check on it is the caller's work.
     */
    private String datetime;
    /**
     * Stored as a String, not a number or enum, so any test on it is a string comparison. Gson's
     * String handling turns a JSON number or boolean into its text, so 1 arrives as "1" and true
     * as "true". A JSON object or array under this key makes the whole parse fail.
     */
    private String result;
    /**
     * Kept as plain text next to result. Nothing in this class reads or combines the two.
     */
    private String resume;

    /**
     * Returns the same DataBean instance held in the field, not a copy, so changes made through
     * its setters are seen by every holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    /**
     * Replaces the payload reference as given. Passing null makes later getData() calls return
     * null, with no check here.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public static class DataBean {

        /**
         * Filled from the "dbaConfig" object. It holds only the two strings top and pos, both
         * unparsed.
         */
        private DbaConfigBean dbaConfig;
        private String tipConfig;
        private String sqAd;
        private NewsUnionBean newsUnion;
        /**
         * The underscore is part of the JSON key "zjxTopBanner_v2". The getter and setter keep it
         * too, and the class name drops it, so searches for the key should use the field name.
         */
        private ZjxTopBannerV2Bean zjxTopBanner_v2;
        private String userLogoff;
        private String examRoomAd;
        private String openScreenAd;
        private String userStartCount;
        private String qhlxUp;
        private GrayConfigBean grayConfig;
        private String hideShoppingMallChannel;
        private String panshiAd;
        /**
         * Paired with sqaInfoStreamSelf further down. This entry only has the open and source
         * strings, while the Self type carries the image, link and title strings.
         */
        private SqaInfoStreamBean sqaInfoStream;
        private KjzTopBannerBean kjzTopBanner;
        private SbaBannerBean sbaBanner;
        private SbaBannerSelfBean sbaBannerSelf;
        private String baidubos;
        private ZjxTopBannerBean zjxTopBanner;
        /**
         * Public, unlike its neighbours, so it can be read directly as well as through
         * getXCCVControl(). Gson fills it from the key "XCCVControl" with exactly this
         * capitalisation.
         */
        public String XCCVControl;
        private EraBannerBean eraBanner;
        private EraAnalysisSelfBean eraAnalysisSelf;
        private EraAnalysisBean eraAnalysis;
        private EraPauseBean eraPause;
        private EraPauseSelfBean eraPauseSelf;
        private EraResultsBean eraResults;
        private EraResultsSelfBean eraResultsSelf;
        private String myCoach;
        private String interceptorControl;
        private EraBannerSelfBean eraBannerSelf;
        private String onlineVersion;
        /**
         * Differs in shape from eraBannerSelf, which holds one image entry. This v2 form holds a
         * time string plus a list of ads, each with its own bdt/edt window.
         */
        private EraBannerSelfV2Bean eraBannerSelf_v2;
        private String navBar;
        private NavBarConfigBean navBarConfig;
        private String dubaoAD;
        private SqaInfoStreamSelfBean sqaInfoStreamSelf;
        private String umc;
        private OsaConfigBean osaConfig;
        private KjzTopBannerV2Bean kjzTopBanner_v2;
        private String sidebarAd;
        /**
         * Gson uses the field's generic type to build Igkjzkm4ABean elements from the JSON array.
         * The list is null when the key is absent and empty for []. Its elements look like those
         * of igkjzkm1A but are a separate type.
         */
        private List<Igkjzkm4ABean> igkjzkm4A;
        private List<Igkjzkm1ABean> igkjzkm1A;
        /**
         * Each JSON array element becomes one KjzAddConfigBean holding url, icon and title. The
         * order of the array is kept in the list.
         */
        private List<KjzAddConfigBean> kjzAddConfig;
        private OsaSelfBean osaSelf;

        /**
         * Declared apart from the other fields but parsed the same way. Gson reads it from the key
         * "WeiboURI" with a capital W; "weiboURI" in the JSON would leave it null.
         */
        private String WeiboURI;

        public String getWeiboURI() {
            return WeiboURI;
        }

        /**
         * The parameter name differs in spelling from the field, but the assignment writes the
         * WeiboURI field that getWeiboURI() returns.
         */
        public void setWeiboURI(String weboURI) {
            WeiboURI = weboURI;
        }


        public String getBaidubos() {
            return baidubos;
        }

        /**
         * Returns the nested bean or null. Callers reading top or pos must check for null first.
         */
        public DbaConfigBean getDbaConfig() {
            return dbaConfig;
        }

        public String getDubaoAD() {
            return dubaoAD;
        }

        public EraAnalysisBean getEraAnalysis() {
            return eraAnalysis;
        }

        public EraAnalysisSelfBean getEraAnalysisSelf() {
            return eraAnalysisSelf;
        }

        public EraBannerBean getEraBanner() {
            return eraBanner;
        }

        public EraBannerSelfBean getEraBannerSelf() {
            return eraBannerSelf;
        }

        /**
         * The accessor names keep the underscore form of the field so they line up with the JSON
         * key "eraBannerSelf_v2".
         */
        public EraBannerSelfV2Bean getEraBannerSelf_v2() {
            return eraBannerSelf_v2;
        }

        public EraPauseBean getEraPause() {
            return eraPause;
        }

        public EraPauseSelfBean getEraPauseSelf() {
            return eraPauseSelf;
        }

        public EraResultsBean getEraResults() {
            return eraResults;
        }

        public EraResultsSelfBean getEraResultsSelf() {
            return eraResultsSelf;
        }

        public String getExamRoomAd() {
            return examRoomAd;
        }

        public GrayConfigBean getGrayConfig() {
            return grayConfig;
        }

        public String getHideShoppingMallChannel() {
            return hideShoppingMallChannel;
        }

        /**
         * Hands out the list object stored in the field itself, so adding to or removing from the
         * returned list changes this bean's contents.
         */
        public List<Igkjzkm1ABean> getIgkjzkm1A() {
            return igkjzkm1A;
        }

        public List<Igkjzkm4ABean> getIgkjzkm4A() {
            return igkjzkm4A;
        }

        public String getInterceptorControl() {
            return interceptorControl;
        }

        /**
         * Null and an empty list mean different things here: null means the key was missing, an
         * empty list means the server sent []. Iterating without a null check fails only in the
         * first case.
         */
        public List<KjzAddConfigBean> getKjzAddConfig() {
            return kjzAddConfig;
        }

        public KjzTopBannerBean getKjzTopBanner() {
            return kjzTopBanner;
        }

        public KjzTopBannerV2Bean getKjzTopBanner_v2() {
            return kjzTopBanner_v2;
        }

        public String getMyCoach() {
            return myCoach;
        }

        public String getNavBar() {
            return navBar;
        }

        public NavBarConfigBean getNavBarConfig() {
            return navBarConfig;
        }

        public NewsUnionBean getNewsUnion() {
            return newsUnion;
        }

        public String getOnlineVersion() {
            return onlineVersion;
        }

        public String getOpenScreenAd() {
            return openScreenAd;
        }

        public OsaConfigBean getOsaConfig() {
            return osaConfig;
        }

        public OsaSelfBean getOsaSelf() {
            return osaSelf;
        }

        public String getPanshiAd() {
            return panshiAd;
        }

        public String getQhlxUp() {
            return qhlxUp;
        }

        public SbaBannerBean getSbaBanner() {
            return sbaBanner;
        }

        public SbaBannerSelfBean getSbaBannerSelf() {
            return sbaBannerSelf;
        }

        public String getSidebarAd() {
            return sidebarAd;
        }

        public String getSqAd() {
            return sqAd;
        }

        public SqaInfoStreamBean getSqaInfoStream() {
            return sqaInfoStream;
        }

        public SqaInfoStreamSelfBean getSqaInfoStreamSelf() {
            return sqaInfoStreamSelf;
        }

        public String getTipConfig() {
            return tipConfig;
        }

        public String getUmc() {
            return umc;
        }

        public String getUserLogoff() {
            return userLogoff;
        }

        public String getUserStartCount() {
            return userStartCount;
        }

        /**
         * Returns the same value as reading the public XCCVControl field directly. Both paths see
         * a change made by either the setter or a direct assignment.
         */
        public String getXCCVControl() {
            return XCCVControl;
        }

        public ZjxTopBannerBean getZjxTopBanner() {
            return zjxTopBanner;
        }

        public ZjxTopBannerV2Bean getZjxTopBanner_v2() {
            return zjxTopBanner_v2;
        }

        public void setBaidubos(String baidubos) {
            this.baidubos = baidubos;
        }

        /**
         * The setters do no validation or copying; each stores exactly the reference or text
         * passed, including null.
         */
        public void setDbaConfig(DbaConfigBean dbaConfig) {
            this.dbaConfig = dbaConfig;
        }

        public void setDubaoAD(String dubaoAD) {
            this.dubaoAD = dubaoAD;
        }

        public void setEraAnalysis(EraAnalysisBean eraAnalysis) {
            this.eraAnalysis = eraAnalysis;
        }

        public void setEraAnalysisSelf(EraAnalysisSelfBean eraAnalysisSelf) {
            this.eraAnalysisSelf = eraAnalysisSelf;
        }

        public void setEraBanner(EraBannerBean eraBanner) {
            this.eraBanner = eraBanner;
        }

        public void setEraBannerSelf(EraBannerSelfBean eraBannerSelf) {
            this.eraBannerSelf = eraBannerSelf;
        }

        public void setEraBannerSelf_v2(EraBannerSelfV2Bean eraBannerSelf_v2) {
            this.eraBannerSelf_v2 = eraBannerSelf_v2;
        }

        public void setEraPause(EraPauseBean eraPause) {
            this.eraPause = eraPause;
        }

        public void setEraPauseSelf(EraPauseSelfBean eraPauseSelf) {
            this.eraPauseSelf = eraPauseSelf;
        }

        public void setEraResults(EraResultsBean eraResults) {
            this.eraResults = eraResults;
        }

        public void setEraResultsSelf(EraResultsSelfBean eraResultsSelf) {
            this.eraResultsSelf = eraResultsSelf;
        }

        public void setExamRoomAd(String examRoomAd) {
            this.examRoomAd = examRoomAd;
        }

        public void setGrayConfig(GrayConfigBean grayConfig) {
            this.grayConfig = grayConfig;
        }

        public void setHideShoppingMallChannel(String hideShoppingMallChannel) {
            this.hideShoppingMallChannel = hideShoppingMallChannel;
        }

        /**
         * Stores the given list itself. Later changes the caller makes to that list show through
         * getIgkjzkm1A().
         */
        public void setIgkjzkm1A(List<Igkjzkm1ABean> igkjzkm1A) {
            this.igkjzkm1A = igkjzkm1A;
        }

        public void setIgkjzkm4A(List<Igkjzkm4ABean> igkjzkm4A) {
            this.igkjzkm4A = igkjzkm4A;
        }

        public void setInterceptorControl(String interceptorControl) {
            this.interceptorControl = interceptorControl;
        }

        public void setKjzAddConfig(List<KjzAddConfigBean> kjzAddConfig) {
            this.kjzAddConfig = kjzAddConfig;
        }

        public void setKjzTopBanner(KjzTopBannerBean kjzTopBanner) {
            this.kjzTopBanner = kjzTopBanner;
        }

        public void setKjzTopBanner_v2(KjzTopBannerV2Bean kjzTopBanner_v2) {
            this.kjzTopBanner_v2 = kjzTopBanner_v2;
        }

        public void setMyCoach(String myCoach) {
            this.myCoach = myCoach;
        }

        public void setNavBar(String navBar) {
            this.navBar = navBar;
        }

        public void setNavBarConfig(NavBarConfigBean navBarConfig) {
            this.navBarConfig = navBarConfig;
        }

        public void setNewsUnion(NewsUnionBean newsUnion) {
            this.newsUnion = newsUnion;
        }

        public void setOnlineVersion(String onlineVersion) {
            this.onlineVersion = onlineVersion;
        }

        public void setOpenScreenAd(String openScreenAd) {
            this.openScreenAd = openScreenAd;
        }

        public void setOsaConfig(OsaConfigBean osaConfig) {
            this.osaConfig = osaConfig;
        }

        public void setOsaSelf(OsaSelfBean osaSelf) {
            this.osaSelf = osaSelf;
        }

        public void setPanshiAd(String panshiAd) {
            this.panshiAd = panshiAd;
        }

        public void setQhlxUp(String qhlxUp) {
            this.qhlxUp = qhlxUp;
        }

        public void setSbaBanner(SbaBannerBean sbaBanner) {
            this.sbaBanner = sbaBanner;
        }

        public void setSbaBannerSelf(SbaBannerSelfBean sbaBannerSelf) {
            this.sbaBannerSelf = sbaBannerSelf;
        }
        public void setSidebarAd(String sidebarAd) {
            this.sidebarAd = sidebarAd;
        }
        public void setSqAd(String sqAd) {
            this.sqAd = sqAd;
        }
        public void setSqaInfoStream(SqaInfoStreamBean sqaInfoStream) {
            this.sqaInfoStream = sqaInfoStream;
        }
        public void setSqaInfoStreamSelf(SqaInfoStreamSelfBean sqaInfoStreamSelf) {
            this.sqaInfoStreamSelf = sqaInfoStreamSelf;
        }
        public void setTipConfig(String tipConfig) {
            this.tipConfig = tipConfig;
        }
        public void setUmc(String umc) {
            this.umc = umc;
        }
        /**
         * Unlike the other setters, this one returns the same DataBean, so it can start a chain
         * such as setUserLogoff(x).setTipConfig(y). Gson sets fields directly rather than through
         * setters, so this return type has no effect on parsing.
         */
        public DataBean setUserLogoff(String userLogoff) {
            this.userLogoff = userLogoff;
            return this;
        }
        public void setUserStartCount(String userStartCount) {
            this.userStartCount = userStartCount;
        }
        /**
         * Writes the public field, so the new value is seen by both getXCCVControl() and direct
         * reads of XCCVControl.
         */
        public void setXCCVControl(String XCCVControl) {
            this.XCCVControl = XCCVControl;
        }
        public void setZjxTopBanner(ZjxTopBannerBean zjxTopBanner) {
            this.zjxTopBanner = zjxTopBanner;
        }
        public void setZjxTopBanner_v2(ZjxTopBannerV2Bean zjxTopBanner_v2) {
            this.zjxTopBanner_v2 = zjxTopBanner_v2;
        }

        /**
         * Wraps the "grayConfig" object, which here maps a single key. That key, "ctjSync_v2",
         * keeps its underscore in the field and accessor names.
         */
        public static class GrayConfigBean {

            private String ctjSync_v2;

            public String getCtjSync_v2() {
                return ctjSync_v2;
            }

            public void setCtjSync_v2(String ctjSync_v2) {
                this.ctjSync_v2 = ctjSync_v2;
            }
        }

        /**
         * Has the same five strings as KjzTopBannerBean plus the ints w and h, which makes it the
         * only pair of banner types with numeric fields besides ZjxTopBannerV2Bean.
         */
        public static class KjzTopBannerV2Bean {

            /**
             * A primitive int, so a missing key leaves 0, not null, and callers cannot tell absent
             * from an explicit 0. For example, {"w":320} gives 320, and Gson also accepts the
             * quoted "320". A non-numeric text such as "auto" makes the whole parse fail.
             */
            private int w;
            private String img;
            private int h;
            /**
             * Like etime, kept as unparsed text. Any comparison against the current time has to
             * parse these strings first.
             */
            private String btime;
            private String etime;
            private String url;
            private String cid;

            /**
             * Returns 0 when the JSON lacked "w". Code that divides by w or h, for example to get
             * an aspect ratio, must guard against that 0.
             */
            public int getW() {
                return w;
            }

            public String getImg() {
                return img;
            }

            public int getH() {
                return h;
            }

            public String getBtime() {
                return btime;
            }

            public String getEtime() {
                return etime;
            }

            public String getUrl() {
                return url;
            }

            public String getCid() {
                return cid;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }
        }

        /**
         * One element of the kjzAddConfig list. The three strings are copied from the JSON as they
         * are, with no check that url or icon is well formed.
         */
        public static class KjzAddConfigBean {

            private String url;
            private String icon;
            private String title;

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The earlier form of the banner entry, without w and h. It is kept as a separate type, so
         * code that handles both must read each through its own getter.
         */
        public static class KjzTopBannerBean {

            private String img;
            private String btime;
            private String etime;
            private String url;
            private String cid;

            public String getImg() {
                return img;
            }

            public String getBtime() {
                return btime;
            }

            public String getEtime() {
                return etime;
            }

            public String getUrl() {
                return url;
            }

            public String getCid() {
                return cid;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }
        }

        /**
         * Has the same fields and types as KjzTopBannerV2Bean but is a distinct class. A field
         * added to one does not appear in the other, and an instance of one cannot be passed where
         * the other is expected.
         */
        public static class ZjxTopBannerV2Bean {

            /**
             * Same rule as in KjzTopBannerV2Bean: a missing key gives 0 and non-numeric text fails
             * the parse.
             */
            private int w;
            private String img;
            private int h;
            private String btime;
            private String etime;
            private String url;
            private String cid;

            public int getW() {
                return w;
            }

            public String getImg() {
                return img;
            }

            public int getH() {
                return h;
            }

            public String getBtime() {
                return btime;
            }

            public String getEtime() {
                return etime;
            }

            public String getUrl() {
                return url;
            }

            public String getCid() {
                return cid;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }
        }

        /**
         * Matches the JSON key "zjxTopBanner". It has the same string set as KjzTopBannerBean but
         * no numeric fields.
         */
        public static class ZjxTopBannerBean {

            private String img;
            private String btime;
            private String etime;
            private String url;
            private String cid;

            public String getImg() {
                return img;
            }

            public String getBtime() {
                return btime;
            }

            public String getEtime() {
                return etime;
            }

            public String getUrl() {
                return url;
            }

            public String getCid() {
                return cid;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }
        }

        /**
         * Uses the five-string shape rurl, url, img, bdt, edt, which OsaSelfBean shares with
         * SbaBannerSelfBean, EraBannerSelfBean, EraPauseSelfBean and EraResultsSelfBean. Field
         * order differs among them, which does not matter to Gson, since keys are matched by name.
         */
        public static class OsaSelfBean {

            private String rurl;
            private String url;
            private String img;
            /**
             * The bdt and edt values are raw strings. This class neither parses nor orders them,
             * so an edt earlier than bdt passes through unchanged.
             */
            private String bdt;
            private String edt;

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }
        }

        /**
         * All three values are Strings even where they may hold numbers. A JSON number such as 50
         * arrives as "50", and callers must parse it themselves and handle text that is not a
         * number.
         */
        public static class OsaConfigBean {

            private String height;
            private String source;
            private String time;

            public String getHeight() {
                return height;
            }

            public String getSource() {
                return source;
            }

            public String getTime() {
                return time;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Element type of igkjzkm4A, holding five strings. It matches Igkjzkm1ABean field for
         * field but is separate, so the two lists cannot be merged without converting.
         */
        public static class Igkjzkm4ABean {

            private String cctype;
            private String url;
            private String img;
            private String ccid;
            private String rurl;

            public String getCctype() {
                return cctype;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public String getCcid() {
                return ccid;
            }

            public String getRurl() {
                return rurl;
            }

            public void setCctype(String cctype) {
                this.cctype = cctype;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setCcid(String ccid) {
                this.ccid = ccid;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }
        }

        /**
         * Element type of igkjzkm1A. It has the same fields as Igkjzkm4ABean, declared in a
         * different order, which has no effect on parsing.
         */
        public static class Igkjzkm1ABean {

            private String cctype;
            private String img;
            private String url;
            private String ccid;
            private String rurl;

            public String getCctype() {
                return cctype;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getCcid() {
                return ccid;
            }

            public String getRurl() {
                return rurl;
            }

            public void setCctype(String cctype) {
                this.cctype = cctype;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCcid(String ccid) {
                this.ccid = ccid;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }
        }

        /**
         * Maps "dbaConfig". Both top and pos are Strings, so any position arithmetic needs a
         * parse, with a fallback for null.
         */
        public static class DbaConfigBean {

            private String top;
            private String pos;

            public String getTop() {
                return top;
            }

            public String getPos() {
                return pos;
            }

            public void setTop(String top) {
                this.top = top;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }
        }

        /**
         * Every value is a String, including config. A JSON object or array under "config" or any
         * other key here makes Gson fail the whole response rather than skip that key.
         */
        public static class NewsUnionBean {

            private String open;
            private String km1show;
            private String xgbshow;
            private String config;
            private String exp;

            public String getOpen() {
                return open;
            }

            public String getKm1show() {
                return km1show;
            }

            public String getXgbshow() {
                return xgbshow;
            }

            public String getConfig() {
                return config;
            }

            public String getExp() {
                return exp;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public void setKm1show(String km1show) {
                this.km1show = km1show;
            }

            public void setXgbshow(String xgbshow) {
                this.xgbshow = xgbshow;
            }

            public void setConfig(String config) {
                this.config = config;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }
        }

        /**
         * Holds only open and source. SbaBannerBean, EraResultsBean, EraPauseBean and
         * EraAnalysisBean have the same two fields, and EraBannerBean adds float and scale to
         * them.
         */
        public static class SqaInfoStreamBean {

            private String source;
            private String open;

            public String getSource() {
                return source;
            }

            public String getOpen() {
                return open;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setOpen(String open) {
                this.open = open;
            }
        }

        /**
         * Extends the five-string Self shape with mtitle, title and ico, making it the largest
         * Self entry. Each extra key missing from the JSON leaves its field null on its own.
         */
        public static class SqaInfoStreamSelfBean {

            private String rurl;
            private String mtitle;
            private String url;
            private String title;
            private String img;
            private String edt;
            private String ico;
            private String bdt;

            public String getRurl() {
                return rurl;
            }

            public String getMtitle() {
                return mtitle;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getEdt() {
                return edt;
            }

            public String getIco() {
                return ico;
            }

            public String getBdt() {
                return bdt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setMtitle(String mtitle) {
                this.mtitle = mtitle;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setIco(String ico) {
                this.ico = ico;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }
        }

        /**
         * Self counterpart of SbaBannerBean. It holds the same five strings as OsaSelfBean and is
         * filled independently from the "sbaBannerSelf" key.
         */
        public static class SbaBannerSelfBean {

            private String rurl;
            private String url;
            private String img;
            private String bdt;
            private String edt;

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }
        }

        /**
         * The open/source pair for "sbaBanner". Both values stay text, so a JSON 1 under "open"
         * arrives as "1" and comparing it with "1" works, while comparing it with the int 1 does
         * not.
         */
        public static class SbaBannerBean {

            private String source;
            private String open;

            public String getSource() {
                return source;
            }

            public String getOpen() {
                return open;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setOpen(String open) {
                this.open = open;
            }
        }

        /**
         * Self counterpart of EraResultsBean. It declares img first, but the JSON key order does
         * not change how the fields are filled.
         */
        public static class EraResultsSelfBean {

            private String img;
            private String bdt;
            private String edt;
            private String rurl;
            private String url;

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * The open/source pair read from "eraResults". It has the same fields as EraPauseBean in
         * the same order, but is a separate class.
         */
        public static class EraResultsBean {

            private String open;
            private String source;

            public String getOpen() {
                return open;
            }

            public String getSource() {
                return source;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * Self counterpart of EraPauseBean, holding the standard five strings.
         */
        public static class EraPauseSelfBean {

            private String img;
            private String bdt;
            private String edt;
            private String rurl;
            private String url;

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * The open/source pair read from "eraPause", with the same conversion of non-string JSON
         * values to text as the other pairs.
         */
        public static class EraPauseBean {

            private String open;
            private String source;

            public String getOpen() {
                return open;
            }

            public String getSource() {
                return source;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * The Self shape extended with time, imgs, height and a typed ads list. Note that imgs is
         * a single String, while ads is a real list. A JSON array under "imgs" makes parsing fail,
         * while one under "ads" becomes AdsBean elements.
         */
        public static class EraAnalysisSelfBean {

            private String img;
            private String bdt;
            private String edt;
            private String time;
            private String imgs;
            private String rurl;
            private String url;
            private String height;
            /**
             * Its element type is the AdsBean nested just below, not EraBannerSelfV2Bean.AdsBean.
             * The field is null if "ads" is absent.
             */
            private List<AdsBean> ads;

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public String getTime() {
                return time;
            }

            public String getImgs() {
                return imgs;
            }

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public String getHeight() {
                return height;
            }

            public List<AdsBean> getAds() {
                return ads;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setAds(List<AdsBean> ads) {
                this.ads = ads;
            }

            /**
             * Holds just img and url. It shares its simple name with EraBannerSelfV2Bean.AdsBean,
             * so imports and references must name the outer class to pick the right one.
             */
            public static class AdsBean {

                private String img;
                private String url;

                public String getImg() {
                    return img;
                }

                public String getUrl() {
                    return url;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * The open/source pair read from "eraAnalysis". Its Self counterpart, EraAnalysisSelfBean,
         * carries far more fields than the other Self types.
         */
        public static class EraAnalysisBean {

            private String open;
            private String source;

            public String getOpen() {
                return open;
            }

            public String getSource() {
                return source;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * The single-entry Self form for "eraBannerSelf". Its list-based counterpart,
         * EraBannerSelfV2Bean, is filled from a different key, so both can be present in one
         * response.
         */
        public static class EraBannerSelfBean {

            private String rurl;
            private String url;
            private String img;
            private String bdt;
            private String edt;

            public String getRurl() {
                return rurl;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public String getBdt() {
                return bdt;
            }

            public String getEdt() {
                return edt;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }
        }

        /**
         * Holds one time string for the whole group plus a list of ads. Each ad carries its own
         * bdt/edt, so the list can hold entries with different windows.
         */
        public static class EraBannerSelfV2Bean {

            private String time;
            private List<AdsBean> ads;

            public String getTime() {
                return time;
            }

            public List<AdsBean> getAds() {
                return ads;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setAds(List<AdsBean> ads) {
                this.ads = ads;
            }

            /**
             * A richer AdsBean than the one in EraAnalysisSelfBean. It has the five Self strings
             * plus ccid and cctype, the same extras found in the Igkjzkm element types.
             */
            public static class AdsBean {

                private String bdt;
                private String edt;
                private String img;
                private String url;
                private String rurl;
                private String ccid;
                private String cctype;

                public String getBdt() {
                    return bdt;
                }

                public String getEdt() {
                    return edt;
                }

                public String getImg() {
                    return img;
                }

                public String getUrl() {
                    return url;
                }

                public String getRurl() {
                    return rurl;
                }

                public String getCcid() {
                    return ccid;
                }

                public String getCctype() {
                    return cctype;
                }

                public void setBdt(String bdt) {
                    this.bdt = bdt;
                }

                public void setEdt(String edt) {
                    this.edt = edt;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setRurl(String rurl) {
                    this.rurl = rurl;
                }

                public void setCcid(String ccid) {
                    this.ccid = ccid;
                }

                public void setCctype(String cctype) {
                    this.cctype = cctype;
                }
            }
        }

        /**
         * The open/source pair extended with float and scale, both kept as text. A JSON number
         * such as 0.5 under "scale" arrives as "0.5".
         */
        public static class EraBannerBean {

            // "float" is a Java keyword, so the JSON key is mapped explicitly
            @SerializedName("float")
            private String floatX;
            private String scale;
            private String open;
            private String source;

            /**
             * Named floatX on the Java side only. If the annotation above the field is removed,
             * Gson looks for a "floatX" key instead and this value stays null.
             */
            public String getFloatX() {
                return floatX;
            }

            public String getScale() {
                return scale;
            }

            public String getOpen() {
                return open;
            }

            public String getSource() {
                return source;
            }

            public void setFloatX(String floatX) {
                this.floatX = floatX;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * Holds the colour strings, the background image string and three date-like strings. The
         * per-item entries are in icoGroup, which keeps the JSON array order.
         */
        public static class NavBarConfigBean {

            /**
             * Colour values are raw text, so turning them into colours, and handling null or
             * malformed text, happens where they are used.
             */
            private String viewTextColor;
            private String focusTextColor;
            private String bgImg;
            /**
             * ddt sits beside bdt and edt but is filled and read on its own. Nothing here relates
             * the three values.
             */
            private String ddt;
            private String edt;
            private String bdt;
            /**
             * Each JSON array element becomes one IcoGroupBean. The list is null if the key is
             * missing, so code sizing a bar from it must check first.
             */
            private List<IcoGroupBean> icoGroup;

            public String getViewTextColor() {
                return viewTextColor;
            }

            public String getFocusTextColor() {
                return focusTextColor;
            }

            public String getBgImg() {
                return bgImg;
            }

            public String getDdt() {
                return ddt;
            }

            public String getEdt() {
                return edt;
            }

            public String getBdt() {
                return bdt;
            }

            public List<IcoGroupBean> getIcoGroup() {
                return icoGroup;
            }

            public void setViewTextColor(String viewTextColor) {
                this.viewTextColor = viewTextColor;
            }

            public void setFocusTextColor(String focusTextColor) {
                this.focusTextColor = focusTextColor;
            }

            public void setBgImg(String bgImg) {
                this.bgImg = bgImg;
            }

            public void setDdt(String ddt) {
                this.ddt = ddt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public void setBdt(String bdt) {
                this.bdt = bdt;
            }

            public void setIcoGroup(List<IcoGroupBean> icoGroup) {
                this.icoGroup = icoGroup;
            }

            /**
             * Holds a view pair (viewIco, viewText) and a focus pair (focusIco, focusText), plus
             * click. Each of the five can be missing on its own and then stays null.
             */
            public static class IcoGroupBean {

                /**
                 * Kept as a String, so whatever the JSON puts under "click", number or text,
                 * reaches callers as text.
                 */
                private String click;
                private String viewIco;
                private String viewText;
                private String focusText;
                private String focusIco;

                public String getClick() {
                    return click;
                }

                public String getViewIco() {
                    return viewIco;
                }

                public String getViewText() {
                    return viewText;
                }

                public String getFocusText() {
                    return focusText;
                }

                public String getFocusIco() {
                    return focusIco;
                }

                public void setClick(String click) {
                    this.click = click;
                }

                public void setViewIco(String viewIco) {
                    this.viewIco = viewIco;
                }

                public void setViewText(String viewText) {
                    this.viewText = viewText;
                }

                public void setFocusText(String focusText) {
                    this.focusText = focusText;
                }

                public void setFocusIco(String focusIco) {
                    this.focusIco = focusIco;
                }
            }
        }
    }
}
