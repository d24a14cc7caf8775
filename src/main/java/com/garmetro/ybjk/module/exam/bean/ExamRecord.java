/*
 * Plain data holder for one exam record: identifiers for drive type, question bank, sort and
 * question (TikuID, SortID, BaseID), the BaseDa, UserDa and UserDaTemp strings, SQH, and a
 * nullable Long id. It has only constructors and getters and setters, with no validation or
 * derived values.
 */
package com.garmetro.ybjk.module.exam.bean;

/**
 * 描述：考试记录表实体类
 */
public class ExamRecord {

    /**
     * Boxed Long, so it stays null with the no-argument constructor until setId is called.
     */
    private Long id;
    private Integer SQH;
    private String DriveType;
    private String TikuID;
    private Integer SortID;
    private String BaseID;
    private String BaseDa;
    private String UserDa;
    /**
     * Not covered by the full constructor, so it stays null until setUserDaTemp is called.
     */
    private String UserDaTemp;

    public ExamRecord() {
    }

    public ExamRecord(Long id) {
        this.id = id;
    }

    /**
     * Fills every field except UserDaTemp.
     */
    public ExamRecord(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID, String BaseID, String BaseDa, String UserDa) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.BaseDa = BaseDa;
        this.UserDa = UserDa;
    }

    public String getBaseDa() {
        return BaseDa;
    }

    public String getBaseID() {
        return BaseID;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Long getId() {
        return id;
    }

    public Integer getSQH() {
        return SQH;
    }

    public Integer getSortID() {
        return SortID;
    }

    public String getTikuID() {
        return TikuID;
    }

    public String getUserDa() {
        return UserDa;
    }

    public String getUserDaTemp() {
        return UserDaTemp;
    }

    public void setBaseDa(String BaseDa) {
        this.BaseDa = BaseDa;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public void setSortID(Integer SortID) {
        this.SortID = SortID;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public void setUserDa(String UserDa) {
        this.UserDa = UserDa;
    }

    public void setUserDaTemp(String userDaTemp) {
        UserDaTemp = userDaTemp;
    }
}
