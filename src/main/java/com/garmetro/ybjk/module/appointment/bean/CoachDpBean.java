/*
 * Holds one response that carries comment records: a status envelope of ecode, result, resume and
 * datetime, plus a list of DataBean items. CoachCommentAdapter shows these items, reading
 * stuPhoto, stuName, CDT, Intro and DP; the other fields are only stored and returned. Unlike
 * CoachInfoBean, it does not implement Serializable, so neither it nor its items can go into an
 * Intent through the Serializable overload of putExtra.
 */
package com.garmetro.ybjk.module.appointment.bean;

import java.util.List;

public class CoachDpBean {

    private int ecode;
    private String result;
    private String resume;
    private String datetime;
    /**
     * A null list handed to CoachCommentAdapter shows as zero rows.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment record. stuSQH is an int while coachSQH is a String. DP is an int that the
     * adapter widens to a float rating.
     */
    public static class DataBean {

        private int stuSQH;
        private String coachSQH;
        /**
         * Kept as a raw String and shown unformatted in the adapter's time view. Nothing here
         * parses or checks it.
         */
        private String CDT;
        private String CIP;
        private String Terminal;
        private int DP;
        private String Intro;
        private String stuName;
        private String jxCode;
        private String stuSex;
        private String stuPhoto;

        public int getStuSQH() {
            return stuSQH;
        }

        public void setStuSQH(int stuSQH) {
            this.stuSQH = stuSQH;
        }

        public String getCoachSQH() {
            return coachSQH;
        }

        public void setCoachSQH(String coachSQH) {
            this.coachSQH = coachSQH;
        }

        public String getCDT() {
            return CDT;
        }

        public void setCDT(String CDT) {
            this.CDT = CDT;
        }

        public String getCIP() {
            return CIP;
        }

        public void setCIP(String CIP) {
            this.CIP = CIP;
        }

        public String getTerminal() {
            return Terminal;
        }

        public void setTerminal(String Terminal) {
            this.Terminal = Terminal;
        }

        public int getDP() {
            return DP;
        }

        public void setDP(int DP) {
            this.DP = DP;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getJxCode() {
            return jxCode;
        }

        public void setJxCode(String jxCode) {
            this.jxCode = jxCode;
        }

        public String getStuSex() {
            return stuSex;
        }

        public void setStuSex(String stuSex) {
            this.stuSex = stuSex;
        }

        public String getStuPhoto() {
            return stuPhoto;
        }

        public void setStuPhoto(String stuPhoto) {
            this.stuPhoto = stuPhoto;
        }

    }
}
