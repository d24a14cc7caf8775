/*
 * Result wrapper holding count, datetime, result and resume as strings, plus a list of nested
 * entries, each carrying string fields and one untyped field. Values go in and come out only
 * through setters and getters. The only computed value is the per-entry getAverage, which parses
 * the four DP1–DP4 strings and averages them. Only the nested entry class implements Serializable;
 * the outer wrapper does not.
 */
package com.garmetro.ybjk.module.myschool.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolDPQueAnsResult {

    /**
     * Kept as text, so callers must parse it themselves before doing any arithmetic.
     */
    private String count;
    /**
     * Stays null until setData is called; getData returns the same list reference that was stored.
     */
    private List<SchoolDPQueAns> data;
    private String datetime;
    private String result;
    private String resume;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<SchoolDPQueAns> getData() {
        return data;
    }

    public void setData(List<SchoolDPQueAns> data) {
        this.data = data;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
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

    /**
     * Serializable, so one entry can be written on its own with standard Java serialization,
     * independent of the non-serializable outer class.
     */
    public static class SchoolDPQueAns implements Serializable {
        private String DP1;
        private String DP4;
        private String DP3;
        private String DP2;
        private String NickName;
        private String Intro;
        private String Code;
        private String Photo;
        private String Floor;
        private String Sex;
        private String CDT;
        private String Reply;
        private String Cai;
        private String ReID;
        private String Ding;
        /**
         * Unlike the other fields, this one is typed Object, so any value can be stored and
         * callers must cast it when reading.
         */
        private Object RDT;
        private String DP;
        private String SQH;
        private String Terminal;
        /**
         * The only field with a lower-case name; it has its own getter and setter pair.
         */
        private String dpID;

        public String getDpID() {
            return dpID;
        }

        public void setDpID(String dpID) {
            this.dpID = dpID;
        }

        /**
         * Plain mean of the four scores with equal weight. Each string must hold a float:
         * Float.parseFloat throws NullPointerException on null and NumberFormatException on
         * non-numeric text. Example: "4", "5", "3", "4" sum to 16 and give 4.0.
         */
        public float getAverage() {
            float total = Float.parseFloat(DP1) + Float.parseFloat(DP2) + Float.parseFloat(DP3) + Float.parseFloat(DP4);
            // The divisor is always 4, even when some scores are zero, so a zero counts toward the
            // mean.
            return total / 4;
        }

        public void setDP1(String DP1) {
            this.DP1 = DP1;
        }

        public void setDP4(String DP4) {
            this.DP4 = DP4;
        }

        public void setDP3(String DP3) {
            this.DP3 = DP3;
        }

        public void setDP2(String DP2) {
            this.DP2 = DP2;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public void setFloor(String Floor) {
            this.Floor = Floor;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setCDT(String CDT) {
            this.CDT = CDT;
        }

        public void setReply(String Reply) {
            this.Reply = Reply;
        }

        public void setCai(String Cai) {
            this.Cai = Cai;
        }

        public void setReID(String ReID) {
            this.ReID = ReID;
        }

        public void setDing(String Ding) {
            this.Ding = Ding;
        }

        public void setRDT(Object RDT) {
            this.RDT = RDT;
        }

        public void setDP(String DP) {
            this.DP = DP;
        }

        public void setSQH(String SQH) {
            this.SQH = SQH;
        }

        public void setTerminal(String Terminal) {
            this.Terminal = Terminal;
        }

        public String getDP1() {
            return DP1;
        }

        public String getDP4() {
            return DP4;
        }

        public String getDP3() {
            return DP3;
        }

        public String getDP2() {
            return DP2;
        }

        public String getNickName() {
            return NickName;
        }

        public String getIntro() {
            return Intro;
        }

        public String getCode() {
            return Code;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getFloor() {
            return Floor;
        }

        public String getSex() {
            return Sex;
        }

        public String getCDT() {
            return CDT;
        }

        public String getReply() {
            return Reply;
        }

        public String getCai() {
            return Cai;
        }

        public String getReID() {
            return ReID;
        }

        public String getDing() {
            return Ding;
        }

        public Object getRDT() {
            return RDT;
        }

        public String getDP() {
            return DP;
        }

        public String getSQH() {
            return SQH;
        }

        public String getTerminal() {
            return Terminal;
        }
    }
}
