/*
 * Describes a nested tree: the top level holds the shared datetime, ecode, result and resume
 * fields plus one DataBean. That DataBean pairs a CoachInfoBean with a list of TimesBean entries,
 * each holding its own list of TimeBean entries. CoachInfoBean holds a JiaxiaoBean, which holds a
 * JxConfigBean. A full read therefore walks data, coachInfo, jiaxiao and jxConfig, checking for
 * null at each step, since every reference field starts null. Every class in the tree implements
 * Serializable, so Java serialization can write the whole graph in one call as long as each
 * referenced object is serializable too.
 */
package com.garmetro.ybjk.module.appointment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc：开放时间和教练
 */

public class PraticeTimeBean implements Serializable {

    /**
     * No class in this tree declares a serialVersionUID, so the runtime computes one from each
     * class's structure. Adding, removing or retyping a field makes previously serialized copies
     * fail to deserialize with InvalidClassException.
     */
    private DataBean data;
    private String datetime;
    private int ecode;
    private String result;
    private String resume;

    public DataBean getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getEcode() {
        return ecode;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * Static nested, so it serializes on its own without pulling in an outer instance; the same
     * holds for each nested class below.
     */
    public static class DataBean implements Serializable{

        private CoachInfoBean coachInfo;
        /**
         * The list implementation passed to setTimes must itself be serializable, such as
         * ArrayList; otherwise writing this object throws NotSerializableException.
         */
        private List<TimesBean> times;

        public CoachInfoBean getCoachInfo() {
            return coachInfo;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setCoachInfo(CoachInfoBean coachInfo) {
            this.coachInfo = coachInfo;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        /**
         * Fields CoachAge, OrderNum, PerCoachKm and PerType start with a capital letter, while
         * their accessors follow the usual form. getCoachAge therefore reads field CoachAge, but
         * introspection reports property coachAge, so field-based and accessor-based mappers see
         * different names for the same value.
         */
        public static class CoachInfoBean implements Serializable{

            private String carNo;
            private int CoachAge;
            private String CoachKm2Tra;
            private String CoachKm3Tra;
            private int IDV;
            private int OrderNum;
            private int PerCoachKm;
            private int PerType;
            private int SQH;
            private int dp;
            private int isCoach;
            private int isJxCoach;
            /**
             * Null until setJiaxiao runs; a chained read such as getJiaxiao().getJxConfig() throws
             * NullPointerException when either level is missing.
             */
            private JiaxiaoBean jiaxiao;
            private String mobileTel;
            private String name;
            private String photo;
            private String sex;
            private String xCode;

            public String getCarNo() {
                return carNo;
            }

            public int getCoachAge() {
                return CoachAge;
            }

            public String getCoachKm2Tra() {
                return CoachKm2Tra;
            }

            public String getCoachKm3Tra() {
                return CoachKm3Tra;
            }

            public int getDp() {
                return dp;
            }

            public int getIDV() {
                return IDV;
            }

            public int getIsCoach() {
                return isCoach;
            }

            public int getIsJxCoach() {
                return isJxCoach;
            }

            public JiaxiaoBean getJiaxiao() {
                return jiaxiao;
            }

            public String getMobileTel() {
                return mobileTel;
            }

            public String getName() {
                return name;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public int getPerCoachKm() {
                return PerCoachKm;
            }

            public int getPerType() {
                return PerType;
            }

            public String getPhoto() {
                return photo;
            }

            public int getSQH() {
                return SQH;
            }

            public String getSex() {
                return sex;
            }

            /**
             * getXCode and setXCode access field xCode, but bean introspection names this property
             * XCode, because a derived name whose first two letters are capitals is left as is.
             */
            public String getXCode() {
                return xCode;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public void setCoachAge(int CoachAge) {
                this.CoachAge = CoachAge;
            }

            public void setCoachKm2Tra(String CoachKm2Tra) {
                this.CoachKm2Tra = CoachKm2Tra;
            }

            public void setCoachKm3Tra(String CoachKm3Tra) {
                this.CoachKm3Tra = CoachKm3Tra;
            }

            public void setDp(int dp) {
                this.dp = dp;
            }

            public void setIDV(int IDV) {
                this.IDV = IDV;
            }

            public void setIsCoach(int isCoach) {
                this.isCoach = isCoach;
            }

            public void setIsJxCoach(int isJxCoach) {
                this.isJxCoach = isJxCoach;
            }

            public void setJiaxiao(JiaxiaoBean jiaxiao) {
                this.jiaxiao = jiaxiao;
            }

            public void setMobileTel(String mobileTel) {
                this.mobileTel = mobileTel;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            public void setPerCoachKm(int PerCoachKm) {
                this.PerCoachKm = PerCoachKm;
            }

            public void setPerType(int PerType) {
                this.PerType = PerType;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setSQH(int SQH) {
                this.SQH = SQH;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setXCode(String xCode) {
                this.xCode = xCode;
            }

            /**
             * Fields are capitalized while accessors use the usual get/set form. Lat, Lon and
             * LonLat are all Strings that are set independently; no code ties LonLat to Lat and
             * Lon, and numeric use needs parsing, for example with Double.parseDouble.
             */
            public static class JiaxiaoBean implements Serializable{

                private String Addr;
                private String Code;
                private String JXPY;
                private String Lat;
                private String Lon;
                private String LonLat;
                /**
                 * PCA, PCA_Name and PCA_URL are stored separately with no link between them, so
                 * updating one leaves the others unchanged.
                 */
                private int PCA;
                private String PCA_Name;
                private String PCA_URL;
                private String Photo;
                private String Tel;
                private String Word;
                /**
                 * Null until setJxConfig runs, which ends the chain from CoachInfoBean; check it
                 * before reading any of its fields.
                 */
                private JxConfigBean jxConfig;

                public String getAddr() {
                    return Addr;
                }

                public String getCode() {
                    return Code;
                }

                public String getJXPY() {
                    return JXPY;
                }

                public JxConfigBean getJxConfig() {
                    return jxConfig;
                }

                public String getLat() {
                    return Lat;
                }

                public String getLon() {
                    return Lon;
                }

                public String getLonLat() {
                    return LonLat;
                }

                public int getPCA() {
                    return PCA;
                }

                public String getPCA_Name() {
                    return PCA_Name;
                }

                public String getPCA_URL() {
                    return PCA_URL;
                }

                public String getPhoto() {
                    return Photo;
                }

                public String getTel() {
                    return Tel;
                }

                public String getWord() {
                    return Word;
                }

                public void setAddr(String Addr) {
                    this.Addr = Addr;
                }

                public void setCode(String Code) {
                    this.Code = Code;
                }

                public void setJXPY(String JXPY) {
                    this.JXPY = JXPY;
                }

                public void setJxConfig(JxConfigBean jxConfig) {
                    this.jxConfig = jxConfig;
                }

                public void setLat(String Lat) {
                    this.Lat = Lat;
                }

                public void setLon(String Lon) {
                    this.Lon = Lon;
                }

                public void setLonLat(String LonLat) {
                    this.LonLat = LonLat;
                }

                public void setPCA(int PCA) {
                    this.PCA = PCA;
                }

                public void setPCA_Name(String PCA_Name) {
                    this.PCA_Name = PCA_Name;
                }

                public void setPCA_URL(String PCA_URL) {
                    this.PCA_URL = PCA_URL;
                }

                public void setPhoto(String Photo) {
                    this.Photo = Photo;
                }

                public void setTel(String Tel) {
                    this.Tel = Tel;
                }

                public void setWord(String Word) {
                    this.Word = Word;
                }

                /**
                 * All seven fields are Strings, so any test on them is a string comparison. An
                 * unset field is null, so placing the constant first, as in "1".equals(value),
                 * avoids a NullPointerException.
                 */
                public static class JxConfigBean implements Serializable{

                    private String allowBM;
                    private String allowDP;
                    private String allowYY;
                    private String appMain;
                    private String needExamScore;
                    private String vBus;
                    private String vipSign;

                    public String getAllowBM() {
                        return allowBM;
                    }

                    public String getAllowDP() {
                        return allowDP;
                    }

                    public String getAllowYY() {
                        return allowYY;
                    }

                    public String getAppMain() {
                        return appMain;
                    }

                    public String getNeedExamScore() {
                        return needExamScore;
                    }

                    /**
                     * As with getXCode, introspection names this property VBus, not vBus, because
                     * the accessor suffix starts with two capitals.
                     */
                    public String getVBus() {
                        return vBus;
                    }

                    public String getVipSign() {
                        return vipSign;
                    }

                    public void setAllowBM(String allowBM) {
                        this.allowBM = allowBM;
                    }

                    public void setAllowDP(String allowDP) {
                        this.allowDP = allowDP;
                    }

                    public void setAllowYY(String allowYY) {
                        this.allowYY = allowYY;
                    }

                    public void setAppMain(String appMain) {
                        this.appMain = appMain;
                    }

                    public void setNeedExamScore(String needExamScore) {
                        this.needExamScore = needExamScore;
                    }

                    public void setVBus(String vBus) {
                        this.vBus = vBus;
                    }

                    public void setVipSign(String vipSign) {
                        this.vipSign = vipSign;
                    }
                }
            }
        }

        /**
         * One entry of DataBean.times, holding date and dateN strings, a count num and a nested
         * list also named times. The repeated name means getData().getTimes() yields TimesBean
         * items while each item's getTimes() yields TimeBean items. num is stored separately from
         * the nested list, and no code here ties it to that list's size.
         */
        public static class TimesBean implements Serializable{

            private String date;
            private String dateN;
            private int num;
            /**
             * Null until setTimes runs, and it must hold a serializable list for the enclosing
             * object to be written by Java serialization.
             */
            private List<TimeBean> times;

            public String getDate() {
                return date;
            }

            public String getDateN() {
                return dateN;
            }

            public int getNum() {
                return num;
            }

            public List<TimeBean> getTimes() {
                return times;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDateN(String dateN) {
                this.dateN = dateN;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setTimes(List<TimeBean> times) {
                this.times = times;
            }

            /**
             * Leaf of the tree: a time string and an int num, each set independently; num reads 0
             * when never set.
             */
            public static class TimeBean implements Serializable{

                private int num;
                private String time;

                public int getNum() {
                    return num;
                }

                public String getTime() {
                    return time;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                /**
                 * Stores the text unchanged with no format check, so code that parses it must
                 * handle any content, including null.
                 */
                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
