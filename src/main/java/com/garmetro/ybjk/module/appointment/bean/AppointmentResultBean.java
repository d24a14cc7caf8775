/*
 * Carries a single result: one DataBean plus the same datetime, ecode, result and resume fields
 * used by AppointmentRecordBean, each behind a getter and setter that store and return the value
 * unchanged. DataBean is a flat record of order, coach, student, payment and training values.
 * Several of its fields share names with AppointmentRecordBean.DataBean but differ in type, so the
 * two classes are not interchangeable. Unset ints read 0 and unset references read null.
 */
package com.garmetro.ybjk.module.appointment.bean;

/**
 * @desc：预约成功结果
 */

public class AppointmentResultBean {

    /**
     * A single object rather than a list as in AppointmentRecordBean; it stays null until setData
     * runs, so callers must check before reading its fields.
     */
    private DataBean data;
    private String datetime;
    /**
     * Primitive int, so an absent value and an explicit 0 look the same to callers.
     */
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
     * Same-named fields differ in type from AppointmentRecordBean.DataBean: cancelOffTime,
     * classPrice, payCopePrice, payDealsAmount and payMoney are int here but String there, while
     * coachSQH and stuSQH are String here but int there. Code copying one into the other must
     * convert each of these fields, handling NumberFormatException on the String side.
     */
    public static class DataBean {

        private int cancelOffTime;
        private int classNum;
        /**
         * Being an int, this and the other int amounts hold whole numbers only, and an amount that
         * was never set reads 0.
         */
        private int classPrice;
        private String coachName;
        private String coachPhone;
        private String coachPhoto;
        private String coachSQH;
        private String coachSex;
        private String driveType;
        private String jxCode;
        /**
         * Typed Object here while AppointmentRecordBean holds jxName as a String, so callers must
         * check the runtime type before treating it as text.
         */
        private Object jxName;
        private String km;
        private String orderId;
        private int orderStatus;
        private String orderTime;
        private String orderType;
        private int payCopePrice;
        private int payDealsAmount;
        private int payMoney;
        private int payStatus;
        /**
         * stuBirthday and stuIDCode, along with driveType, orderType, stuId and trainStatus, exist
         * only in this DataBean and not in AppointmentRecordBean.DataBean. Code that handles both
         * entry types cannot rely on them.
         */
        private String stuBirthday;
        private String stuIDCode;
        /**
         * Declared Object, so any value kind may be stored; a cast to a specific type throws
         * ClassCastException if the stored value differs.
         */
        private Object stuId;
        private String stuName;
        private String stuPhone;
        private String stuPhoto;
        private String stuSQH;
        private String stuSex;
        private String timeEnd;
        private String timeStart;
        private String times;
        private String trainDate;
        /**
         * Unset, it reads 0 like every other int field in this class.
         */
        private int trainStatus;

        public int getCancelOffTime() {
            return cancelOffTime;
        }

        public int getClassNum() {
            return classNum;
        }

        public int getClassPrice() {
            return classPrice;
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

        public String getCoachSQH() {
            return coachSQH;
        }

        public String getCoachSex() {
            return coachSex;
        }

        public String getDriveType() {
            return driveType;
        }

        public String getJxCode() {
            return jxCode;
        }

        /**
         * Returns Object; calling toString on a null result throws NullPointerException, so check
         * for null first.
         */
        public Object getJxName() {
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

        public String getOrderType() {
            return orderType;
        }

        public int getPayCopePrice() {
            return payCopePrice;
        }

        public int getPayDealsAmount() {
            return payDealsAmount;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getStuBirthday() {
            return stuBirthday;
        }

        public String getStuIDCode() {
            return stuIDCode;
        }

        public Object getStuId() {
            return stuId;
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

        public String getStuSQH() {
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

        public int getTrainStatus() {
            return trainStatus;
        }

        public void setCancelOffTime(int cancelOffTime) {
            this.cancelOffTime = cancelOffTime;
        }

        public void setClassNum(int classNum) {
            this.classNum = classNum;
        }

        public void setClassPrice(int classPrice) {
            this.classPrice = classPrice;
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

        public void setCoachSQH(String coachSQH) {
            this.coachSQH = coachSQH;
        }

        public void setCoachSex(String coachSex) {
            this.coachSex = coachSex;
        }

        public void setDriveType(String driveType) {
            this.driveType = driveType;
        }

        public void setJxCode(String jxCode) {
            this.jxCode = jxCode;
        }

        public void setJxName(Object jxName) {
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

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPayCopePrice(int payCopePrice) {
            this.payCopePrice = payCopePrice;
        }

        public void setPayDealsAmount(int payDealsAmount) {
            this.payDealsAmount = payDealsAmount;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setStuBirthday(String stuBirthday) {
            this.stuBirthday = stuBirthday;
        }

        public void setStuIDCode(String stuIDCode) {
            this.stuIDCode = stuIDCode;
        }

        /**
         * Accepts any object or null without checking, so the getter returns whatever type was
         * passed last.
         */
        public void setStuId(Object stuId) {
            this.stuId = stuId;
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

        public void setStuSQH(String stuSQH) {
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

        /**
         * Stores the value as given with no range check, so any int, negative included, is
         * accepted.
         */
        public void setTrainStatus(int trainStatus) {
            this.trainStatus = trainStatus;
        }
    }
}
