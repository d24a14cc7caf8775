/*
 * Plain record of one exam attempt: the paper id and its answers, the user's answers, the paper
 * number, the question bank id, start and end times, total points, driving type and paper type. It
 * has no logic; each field is read and written only through its own accessor, and unset fields
 * keep their Java defaults of null or 0.
 */
package com.garmetro.ybjk.bean;

import java.util.Date;

public class AppExamKs {

    private int id;
    /**
     * examDa and userDa are kept side by side as strings; this class neither compares them nor
     * derives examPoint from them.
     */
    private String examId;  //试卷Id
    private String examDa;  //试卷答案
    private String userDa;  //用户答案
    private int sqh;  //试卷号
    private String tikuId; //试题题库Id

    /**
     * Each time is kept both as a Date and as a string, and the setters are independent, so
     * callers must keep the two forms in step.
     */
    private Date beginDt;//（日期型）考试开始时间
    private String beginDtValue;//（字符型）考试开始时间

    private Date endDt;//（日期型）考试结束时间
    private String endDtValue;//（字符型）考试结束时间

    private int examPoint; //考试总分
    private String driveType; //驾驶类型

    private String sortId; //试卷类型

    public Date getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(Date beginDt) {
        this.beginDt = beginDt;
    }

    public String getBeginDtValue() {
        return beginDtValue;
    }

    public void setBeginDtValue(String beginDtValue) {
        this.beginDtValue = beginDtValue;
    }

    public Date getEndDt() {
        return endDt;
    }

    public void setEndDt(Date endDt) {
        this.endDt = endDt;
    }

    public String getEndDtValue() {
        return endDtValue;
    }

    public void setEndDtValue(String endDtValue) {
        this.endDtValue = endDtValue;
    }

    public int getExamPoint() {
        return examPoint;
    }

    public void setExamPoint(int examPoint) {
        this.examPoint = examPoint;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public int getSqh() {
        return sqh;
    }

    public void setSqh(int sqh) {
        this.sqh = sqh;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamDa() {
        return examDa;
    }

    public void setExamDa(String examDa) {
        this.examDa = examDa;
    }

    public String getUserDa() {
        return userDa;
    }

    public void setUserDa(String userDa) {
        this.userDa = userDa;
    }

    public String getTikuId() {
        return tikuId;
    }

    public void setTikuId(String tikuId) {
        this.tikuId = tikuId;
    }

}
