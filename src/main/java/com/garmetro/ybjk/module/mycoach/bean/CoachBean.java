/*
 * Holds a coach-list response: three top-level strings and a list of Coach records, each Coach
 * being a flat set of string fields with plain getters and setters and no validation or
 * conversion. Coach implements Serializable, so CoachFragment can pass a record to GradesActivity
 * through an Intent extra and ReservationSubjectTwoFragment can read one from its arguments and
 * pass it on to ConfirmAppointmentActivity. Nothing is derived or checked here, so any missing
 * value stays null until a caller reads it.
 */
package com.garmetro.ybjk.module.mycoach.bean;

import java.io.Serializable;
import java.util.List;

public class CoachBean {
    private String resume;
    private String result;
    private String datetime;
    /**
     * May be null or empty when the response carries no records; CoachFragment checks for both
     * before using the list.
     */
    private List<Coach> data;

    public List<Coach> getData() {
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

    public void setData(List<Coach> data) {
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

    /**
     * One coach record. Because it is Serializable, every field type must stay serializable; all
     * of them are currently String.
     */
    public static class Coach implements Serializable{
        /**
         * Fixed so that an Intent or Bundle holding a serialized Coach still deserializes after
         * fields change; changing this value makes deserializing older serialized forms fail with
         * InvalidClassException.
         */
        private static final long serialVersionUID = -2408238366843815306L;
        private String RealName;
        private String MobileTel;
        private String Sex;
        private String CoachCarNo;
        private String DP1;
        private String DP2;
        private String DP3;
        private String DP4;
        private String DP;
        /**
         * Numeric-looking values such as the age are kept as String, so callers that compare or do
         * arithmetic must parse them and handle null or non-numeric text.
         */
        private String CoachAge;
        private String Photo;
        private String PerCoachKm;
        private String Status;
        private String XC99;
        private String PerType;
        private String SQH;
        /**
         * CoachFragment uses this value as the key for its sqhList and coachMap, so two records
         * with the same SQH count as one coach there.
         */
        private String RelStatus;
        private String CoachKm2Tra;
        private String CoachKm3Tra;
        private String Picture;
        /**
         * xCode can be read and written through two accessor pairs, getXCode/setXCode and
         * getxCode/setxCode, which share this one field.
         */
        private String xCode;
        private String xName;

        public String getCoachAge() {
            return CoachAge;
        }

        public String getCoachCarNo() {
            return CoachCarNo;
        }

        public String getCoachKm2Tra() {
            return CoachKm2Tra;
        }

        public String getCoachKm3Tra() {
            return CoachKm3Tra;
        }

        public String getDP() {
            return DP;
        }

        public String getDP1() {
            return DP1;
        }

        public String getDP2() {
            return DP2;
        }

        public String getDP3() {
            return DP3;
        }

        public String getDP4() {
            return DP4;
        }

        public String getMobileTel() {
            return MobileTel;
        }

        public String getPerCoachKm() {
            return PerCoachKm;
        }

        public String getPerType() {
            return PerType;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getPicture() {
            return Picture;
        }

        public String getRealName() {
            return RealName;
        }

        public String getRelStatus() {
            return RelStatus;
        }

        public String getSQH() {
            return SQH;
        }

        public String getSex() {
            return Sex;
        }

        public String getStatus() {
            return Status;
        }

        public String getXC99() {
            return XC99;
        }

        /**
         * Returns the same field as getxCode below, so a value set through either setter is
         * visible through both getters.
         */
        public String getXCode() {
            return xCode;
        }

        public String getxCode() {
            return xCode;
        }

        public String getxName() {
            return xName;
        }

        public void setCoachAge(String coachAge) {
            CoachAge = coachAge;
        }

        public void setCoachCarNo(String coachCarNo) {
            CoachCarNo = coachCarNo;
        }

        public void setCoachKm2Tra(String coachKm2Tra) {
            CoachKm2Tra = coachKm2Tra;
        }

        public void setCoachKm3Tra(String coachKm3Tra) {
            CoachKm3Tra = coachKm3Tra;
        }

        public void setDP(String DP) {
            this.DP = DP;
        }

        public void setDP1(String DP1) {
            this.DP1 = DP1;
        }

        public void setDP2(String DP2) {
            this.DP2 = DP2;
        }

        public void setDP3(String DP3) {
            this.DP3 = DP3;
        }

        public void setDP4(String DP4) {
            this.DP4 = DP4;
        }

        public void setMobileTel(String mobileTel) {
            MobileTel = mobileTel;
        }

        public void setPerCoachKm(String perCoachKm) {
            PerCoachKm = perCoachKm;
        }

        public void setPerType(String perType) {
            PerType = perType;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public void setRelStatus(String relStatus) {
            RelStatus = relStatus;
        }

        public void setSQH(String SQH) {
            this.SQH = SQH;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setXC99(String XC99) {
            this.XC99 = XC99;
        }

        /**
         * Writes the same field as setxCode; whichever of the two setters runs last determines the
         * value.
         */
        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public void setxCode(String xCode) {
            this.xCode = xCode;
        }

        public void setxName(String xName) {
            this.xName = xName;
        }
    }
}
