package com.garmetro.ybjk.greendao;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 模拟考试题的记录
 */
@Entity
public class Examination implements Serializable {

    @Transient
    private String beginDtValue;

    @Transient
    private String endDtValue;

    @Id
    private Long id;

    /**
     * 试卷号
     */
    private int SQH;
    private String DriveType;
    /**
     * 题库ID
     */
    private String TikuID;

    //考试得分
    private int ExamPoint;
    private String ExamID;

    //章节ID
    private String SortID;
    /**
     * 正确答案
     */
    private String ExamDa;
    /**
     * 考试答案
     */
    private String UserDa;
    private java.util.Date BeginDT;
    private java.util.Date EndDT;

    @Generated(hash = 2034964846)
    public Examination(Long id, Integer SQH, String DriveType, String TikuID, Integer ExamPoint, String ExamID,
                       String SortID, String ExamDa, String UserDa, java.util.Date BeginDT, java.util.Date EndDT) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.ExamPoint = ExamPoint;
        this.ExamID = ExamID;
        this.SortID = SortID;
        this.ExamDa = ExamDa;
        this.UserDa = UserDa;
        this.BeginDT = BeginDT;
        this.EndDT = EndDT;
    }

    @Generated(hash = 252203107)
    public Examination() {
    }

    public Examination(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriveType() {
        return this.DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public int getExamPoint() {
        return this.ExamPoint;
    }

    public void setExamPoint(int ExamPoint) {
        this.ExamPoint = ExamPoint;
    }

    public String getSortID() {
        return this.SortID;
    }

    public void setSortID(String SortID) {
        this.SortID = SortID;
    }

    public int getSQH() {
        return this.SQH;
    }

    public void setSQH(int SQH) {
        this.SQH = SQH;
    }

    public String getTikuID() {
        return this.TikuID;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public Date getBeginDT() {
        return this.BeginDT;
    }

    public void setBeginDT(Date BeginDT) {
        this.BeginDT = BeginDT;
    }

    public String getExamDa() {
        return this.ExamDa;
    }

    public void setExamDa(String ExamDa) {
        this.ExamDa = ExamDa;
    }

    public String getExamID() {
        return this.ExamID;
    }

    public void setExamID(String ExamID) {
        this.ExamID = ExamID;
    }

    public Date getEndDT() {
        return this.EndDT;
    }

    public void setEndDT(Date EndDT) {
        this.EndDT = EndDT;
    }

    public String getUserDa() {
        return this.UserDa;
    }

    public void setUserDa(String UserDa) {
        this.UserDa = UserDa;
    }

    public String getBeginDtValue() {
        return beginDtValue;
    }

    public void setBeginDtValue(String beginDtValue) {
        this.beginDtValue = beginDtValue;
    }

    public String getEndDtValue() {
        return endDtValue;
    }

    public void setEndDtValue(String endDtValue) {
        this.endDtValue = endDtValue;
    }
}
