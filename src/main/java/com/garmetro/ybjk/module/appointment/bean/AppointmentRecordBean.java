/*
 * Holds one record set: the top-level datetime, ecode, result and resume values plus a list of
 * DataBean entries, each a flat group of order, coach, student, payment and status values. Every
 * method is a plain getter or setter that stores or returns its field unchanged, with no checks,
 * so ints read 0 and references read null until set. The same four top-level fields, with the same
 * types, appear in AppointmentResultBean and PraticeTimeBean. No shared parent class holds them,
 * so a change to that shape must be repeated in each class.
 */
package com.garmetro.ybjk.module.appointment.bean;

import java.util.List;

public class AppointmentRecordBean {

    private String datetime;
    /**
     * A primitive int, so a value that is never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int ecode;
    private String result;
    private String resume;
    /**
     * setData keeps the caller's list reference and getData hands back that same list, so edits
     * made through either side show up in this object. The field is null, not empty, until setData
     * runs, so check for null before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of data, declared static so it can be created without an outer
     * AppointmentRecordBean. Fields such as cancelOffTime, classPrice, payCopePrice,
     * payDealsAmount and payMoney are Strings here, while AppointmentResultBean.DataBean declares
     * them as int. Copying between the two needs parsing: for example, Integer.parseInt("120")
     * gives 120 but throws NumberFormatException on "12.5".
     */
    public static class DataBean {

        private String cancelOffTime;
        /**
         * classNum and the other int fields here (coachConfirm, coachSQH, orderStatus, payStatus,
         * stuConfirm, stuSQH) read 0 when never set, the same value as an explicit 0.
         */
        private int classNum;
        private String classPrice;
        private String coachAppr;
        private int coachConfirm;
        private String coachName;
        private String coachPhone;
        private String coachPhoto;
        private int coachSQH;
        private String coachSex;
        private String jxCode;
        private String jxName;
        private String km;
        private String orderId;
        private int orderStatus;
        private String orderTime;
        private String payCopePrice;
        /**
         * Declared Object, so it can hold any kind of value. Code reading it must check the
         * runtime type with instanceof before casting, since a wrong cast throws
         * ClassCastException.
         */
        private Object payDateTime;
        private String payDealsAmount;
        private String payMoney;
        private int payStatus;
        /**
         * The seven s-prefixed String fields from here to sWaitAppr are independent values;
         * nothing in this class derives one from another or from orderStatus.
         */
        private String sApprCoach;
        private String sCancel;
        private String sComplete;
        private String sCompleteByCoach;
        private String sNoCancel;
        private String sViewAppr;
        private String sWaitAppr;
        private String stuAppr;
        private int stuConfirm;
        private String stuName;
        private String stuPhone;
        private String stuPhoto;
        private int stuSQH;
        private String stuSex;
        private String timeEnd;
        private String timeStart;
        private String times;
        private String trainDate;

        public String getCancelOffTime() {
            return cancelOffTime;
        }

        public int getClassNum() {
            return classNum;
        }

        public String getClassPrice() {
            return classPrice;
        }

        public String getCoachAppr() {
            return coachAppr;
        }

        public int getCoachConfirm() {
            return coachConfirm;
        }

        public String getCoachName() {
            return coachName;
        }

        public String getCoachPhone() {
            return coachPhone;
        }

        public String getCoachPhoto() {
            return coachPhoto;
        }

        public int getCoachSQH() {
            return coachSQH;
        }

        public String getCoachSex() {
            return coachSex;
        }

        public String getJxCode() {
            return jxCode;
        }

        public String getJxName() {
            return jxName;
        }

        public String getKm() {
            return km;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPayCopePrice() {
            return payCopePrice;
        }

        public Object getPayDateTime() {
            return payDateTime;
        }

        public String getPayDealsAmount() {
            return payDealsAmount;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public int getPayStatus() {
            return payStatus;
        }

        /**
         * Unlike the other s-prefixed fields, whose accessors are named getsX and setsX, this pair
         * uses a capital S. Under JavaBeans naming, getSCancel yields property SCancel while
         * getsApprCoach yields sApprCoach, so tools that map by accessor name see different
         * casings for these fields.
         */
        public String getSCancel() {
            return sCancel;
        }

        public String getStuAppr() {
            return stuAppr;
        }

        public int getStuConfirm() {
            return stuConfirm;
        }

        public String getStuName() {
            return stuName;
        }

        public String getStuPhone() {
            return stuPhone;
        }

        public String getStuPhoto() {
            return stuPhoto;
        }

        public int getStuSQH() {
            return stuSQH;
        }

        public String getStuSex() {
            return stuSex;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimes() {
            return times;
        }

        public String getTrainDate() {
            return trainDate;
        }

        /**
         * Keeping the lower-case s after get matters to accessor-based mapping: renaming this to
         * getSApprCoach would change the derived property name from sApprCoach to SApprCoach.
         */
        public String getsApprCoach() {
            return sApprCoach;
        }

        public String getsComplete() {
            return sComplete;
        }

        public String getsCompleteByCoach() {
            return sCompleteByCoach;
        }

        public String getsNoCancel() {
            return sNoCancel;
        }

        public String getsViewAppr() {
            return sViewAppr;
        }

        public String getsWaitAppr() {
            return sWaitAppr;
        }

        public void setCancelOffTime(String cancelOffTime) {
            this.cancelOffTime = cancelOffTime;
        }

        public void setClassNum(int classNum) {
            this.classNum = classNum;
        }

        public void setClassPrice(String classPrice) {
            this.classPrice = classPrice;
        }

        public void setCoachAppr(String coachAppr) {
            this.coachAppr = coachAppr;
        }

        public void setCoachConfirm(int coachConfirm) {
            this.coachConfirm = coachConfirm;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public void setCoachPhone(String coachPhone) {
            this.coachPhone = coachPhone;
        }

        public void setCoachPhoto(String coachPhoto) {
            this.coachPhoto = coachPhoto;
        }

        public void setCoachSQH(int coachSQH) {
            this.coachSQH = coachSQH;
        }

        public void setCoachSex(String coachSex) {
            this.coachSex = coachSex;
        }

        public void setJxCode(String jxCode) {
            this.jxCode = jxCode;
        }

        public void setJxName(String jxName) {
            this.jxName = jxName;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPayCopePrice(String payCopePrice) {
            this.payCopePrice = payCopePrice;
        }

        /**
         * Accepts any object, null included, with no type check, so the type a reader finds
         * depends only on what the last caller passed.
         */
        public void setPayDateTime(Object payDateTime) {
            this.payDateTime = payDateTime;
        }

        public void setPayDealsAmount(String payDealsAmount) {
            this.payDealsAmount = payDealsAmount;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        /**
         * Must keep the same SCancel spelling as getSCancel; if only one of the pair is renamed,
         * bean introspection no longer sees a single read-write property.
         */
        public void setSCancel(String sCancel) {
            this.sCancel = sCancel;
        }

        public void setStuAppr(String stuAppr) {
            this.stuAppr = stuAppr;
        }

        public void setStuConfirm(int stuConfirm) {
            this.stuConfirm = stuConfirm;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public void setStuPhone(String stuPhone) {
            this.stuPhone = stuPhone;
        }

        public void setStuPhoto(String stuPhoto) {
            this.stuPhoto = stuPhoto;
        }

        public void setStuSQH(int stuSQH) {
            this.stuSQH = stuSQH;
        }

        public void setStuSex(String stuSex) {
            this.stuSex = stuSex;
        }

        public void setTimeEnd(String timeEnd) {
            this.timeEnd = timeEnd;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setTrainDate(String trainDate) {
            this.trainDate = trainDate;
        }

        public void setsApprCoach(String sApprCoach) {
            this.sApprCoach = sApprCoach;
        }

        public void setsComplete(String sComplete) {
            this.sComplete = sComplete;
        }

        public void setsCompleteByCoach(String sCompleteByCoach) {
            this.sCompleteByCoach = sCompleteByCoach;
        }

        public void setsNoCancel(String sNoCancel) {
            this.sNoCancel = sNoCancel;
        }

        public void setsViewAppr(String sViewAppr) {
            this.sViewAppr = sViewAppr;
        }

        /**
         * Last of the s-prefixed setters. Each pairs with the getter of the same suffix, and both
         * halves of a pair must change together to keep the derived property name.
         */
        public void setsWaitAppr(String sWaitAppr) {
            this.sWaitAppr = sWaitAppr;
        }
    }
}
