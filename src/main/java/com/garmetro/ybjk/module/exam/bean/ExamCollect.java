/*
 * Carries one saved-question record as plain fields: an id, a user number, vehicle and category
 * keys, the question's BaseID, a Date, error and right counts and a status code. It has getters,
 * setters and three constructors, and no logic.
 */
package com.garmetro.ybjk.module.exam.bean;

import java.util.Date;

public class ExamCollect {
    /**
     * Boxed Long, so the id stays null until it is set through setId or a constructor.
     */
    private Long id;
    private Integer SQH;
    private String DriveType;
    private String TikuID;
    private Integer SortID;
    private String BaseID;
    /**
     * The Date is stored and returned by reference, so changing it after setDT also changes this
     * record.
     */
    private Date DT;
    /**
     * The counts are boxed Integers, and code that does arithmetic on them must handle null,
     * because unboxing a null throws NullPointerException.
     */
    private Integer ErrCount;
    private Integer RightCount;
    private Integer Status;//状态

    /**
     * Leaves every field null.
     */
    public ExamCollect() {
    }

    public String getBaseID() {
        return BaseID;
    }

    public Date getDT() {
        return DT;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Integer getErrCount() {
        return ErrCount;
    }

    public Long getId() {
        return id;
    }

    public Integer getRightCount() {
        return RightCount;
    }

    public Integer getSQH() {
        return SQH;
    }

    public Integer getSortID() {
        return SortID;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getTikuID() {
        return TikuID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public void setDT(Date DT) {
        this.DT = DT;
    }

    public void setDriveType(String driveType) {
        DriveType = driveType;
    }

    public void setErrCount(Integer errCount) {
        ErrCount = errCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRightCount(Integer rightCount) {
        RightCount = rightCount;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public void setSortID(Integer sortID) {
        SortID = sortID;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }

    /**
     * Sets only the id, and the other nine fields stay null.
     */
    public ExamCollect(Long id) {
        this.id = id;
    }

    /**
     * Values are assigned in parameter order. ErrCount, RightCount and Status are adjacent
     * Integers, so swapping any two of them compiles without complaint.
     */
    public ExamCollect(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID,
                       String BaseID, Date DT, Integer ErrCount, Integer RightCount,
                       Integer Status) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.DT = DT;
        this.ErrCount = ErrCount;
        this.RightCount = RightCount;
        this.Status = Status;
    }
}
