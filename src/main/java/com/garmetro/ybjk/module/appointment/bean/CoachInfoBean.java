/*
 * Describes a coach-list response: a status envelope (ecode, result, resume, datetime) wrapping a
 * DataBean whose coachs list holds CoachsBean records, each with an optional nested JiaxiaoBean.
 * Every level implements Serializable because CoachAdapter puts a CoachsBean into an Intent under
 * coach_info. Java serialisation writes the whole object graph, so a non-null field of a
 * non-Serializable type would make that fail with NotSerializableException. The classes hold only
 * fields and plain accessors, with no defaults beyond Java's zero and null.
 */
package com.garmetro.ybjk.module.appointment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing fields changes it.
 */
public class CoachInfoBean implements Serializable{

    private int ecode;
    private String result;
    private String resume;
    private String datetime;
    /**
     * A single object, not a list; the coaches sit one level down in data.coachs.
     */
    private DataBean data;

    public int getEcode() {
        return ecode;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the coach list. It must stay Serializable because it is a field of the Serializable
     * CoachInfoBean.
     */
    public static class DataBean implements Serializable{
        private List<CoachsBean> coachs;

        public List<CoachsBean> getCoachs() {
            return coachs;
        }

        public void setCoachs(List<CoachsBean> coachs) {
            this.coachs = coachs;
        }

        /**
         * One coach. CoachAdapter reads name, photo, sex, dp, CoachAge and restNum for display and
         * sends the whole object as the coach_info extra. A CoachsBean made with the no-argument
         * constructor, as CoachAdapter does for its divider row, has every int at 0 and every
         * reference null.
         */
        public static class CoachsBean implements Serializable {

            private int SQH;
            private String name;
            private String photo;
            private int OrderNum;
            /**
             * Shown by CoachAdapter through Integer.toString, and only on primary rows.
             */
            private int restNum;
            private String mobileTel;
            /**
             * Passed straight to RatingBar.setRating, widened from int to float.
             */
            private int dp;
            /**
             * Compared with equals against a fixed string in CoachAdapter. A null value fails the
             * comparison and keeps the men icon.
             */
            private String sex;
            private String carNo;
            /**
             * Serialised together with the coach. It may be null, which serialisation accepts.
             */
            private JiaxiaoBean jiaxiao;
            /**
             * Stored as a String, not a number, and passed to setText unchanged.
             */
            private String CoachAge;

            public int getSQH() {
                return SQH;
            }

            public void setSQH(int SQH) {
                this.SQH = SQH;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            public int getRestNum() {
                return restNum;
            }

            public void setRestNum(int restNum) {
                this.restNum = restNum;
            }

            public String getMobileTel() {
                return mobileTel;
            }

            public void setMobileTel(String mobileTel) {
                this.mobileTel = mobileTel;
            }

            public int getDp() {
                return dp;
            }

            public void setDp(int dp) {
                this.dp = dp;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public JiaxiaoBean getJiaxiao() {
                return jiaxiao;
            }

            public void setJiaxiao(JiaxiaoBean jiaxiao) {
                this.jiaxiao = jiaxiao;
            }

            public String getCoachAge() {
                return CoachAge;
            }

            public void setCoachAge(String CoachAge) {
                this.CoachAge = CoachAge;
            }

            /**
             * Nested record attached to a coach. It needs Serializable because it is reached from
             * CoachsBean when that coach is written into an Intent. LonLat, Lat and Lon are all
             * Strings, and nothing here parses or checks them.
             */
            public static class JiaxiaoBean implements Serializable{

                private String JXPY;
                private String Code;
                private String Addr;
                private String Tel;
                private String Photo;
                private int PCA;
                private String PCA_Name;
                private String PCA_URL;
                private String LonLat;
                private String Lat;
                private String Lon;
                private String Word;

                public String getJXPY() {
                    return JXPY;
                }

                public void setJXPY(String JXPY) {
                    this.JXPY = JXPY;
                }

                public String getCode() {
                    return Code;
                }

                public void setCode(String Code) {
                    this.Code = Code;
                }

                public String getAddr() {
                    return Addr;
                }

                public void setAddr(String Addr) {
                    this.Addr = Addr;
                }

                public String getTel() {
                    return Tel;
                }

                public void setTel(String Tel) {
                    this.Tel = Tel;
                }

                public String getPhoto() {
                    return Photo;
                }

                public void setPhoto(String Photo) {
                    this.Photo = Photo;
                }

                public int getPCA() {
                    return PCA;
                }

                public void setPCA(int PCA) {
                    this.PCA = PCA;
                }

                public String getPCA_Name() {
                    return PCA_Name;
                }

                public void setPCA_Name(String PCA_Name) {
                    this.PCA_Name = PCA_Name;
                }

                public String getPCA_URL() {
                    return PCA_URL;
                }

                public void setPCA_URL(String PCA_URL) {
                    this.PCA_URL = PCA_URL;
                }

                public String getLonLat() {
                    return LonLat;
                }

                public void setLonLat(String LonLat) {
                    this.LonLat = LonLat;
                }

                public String getLat() {
                    return Lat;
                }

                public void setLat(String Lat) {
                    this.Lat = Lat;
                }

                public String getLon() {
                    return Lon;
                }

                public void setLon(String Lon) {
                    this.Lon = Lon;
                }

                public String getWord() {
                    return Word;
                }

                public void setWord(String Word) {
                    this.Word = Word;
                }
            }
        }
    }
}
