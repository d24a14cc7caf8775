/*
 * Holds a response with the same envelope as CoachDpBean (ecode, result, resume, datetime and a
 * data list). Its items carry an orderId and coach fields (coachSQH, coachName, coachSex,
 * coachPhoto) where CoachDpBean's items carry student fields. It has only fields and accessors,
 * with no logic. It does not implement Serializable, so it cannot go into an Intent through the
 * Serializable putExtra overload.
 */
package com.garmetro.ybjk.module.appointment.bean;

import java.util.List;

public class CommentForStuBean {

    private int ecode;
    private String result;
    private String resume;
    private String datetime;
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
     * One record. coachSQH is an int here, whereas CoachDpBean.DataBean stores coachSQH as a
     * String, so values do not move between the two beans without conversion.
     */
    public static class DataBean {

        /**
         * A String, so any numeric id is kept as text and never parsed here.
         */
        private String orderId;
        private int coachSQH;
        /**
         * A raw String with no parsing or format check.
         */
        private String CDT;
        private String CIP;
        private String Terminal;
        /**
         * An int, the same type CoachDpBean.DataBean uses for the value that CoachCommentAdapter
         * shows as a rating.
         */
        private int DP;
        private String Intro;
        private String coachName;
        private String jxCode;
        private String coachSex;
        private String coachPhoto;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getCoachSQH() {
            return coachSQH;
        }

        public void setCoachSQH(int coachSQH) {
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

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getJxCode() {
            return jxCode;
        }

        public void setJxCode(String jxCode) {
            this.jxCode = jxCode;
        }

        public String getCoachSex() {
            return coachSex;
        }

        public void setCoachSex(String coachSex) {
            this.coachSex = coachSex;
        }

        public String getCoachPhoto() {
            return coachPhoto;
        }

        public void setCoachPhoto(String coachPhoto) {
            this.coachPhoto = coachPhoto;
        }
    }
}
