package com.garmetro.ybjk.greendao;

/**
 * 题目与车型、科目、章节的对应（app_exam_main）
 */
public class MainExam {

    private Integer id;
    private String TikuID;
    private Integer SortID;
    private Integer Taxi;
    private String BaseID;
    private String DriveType;

    public MainExam() {
    }

    public MainExam(Integer id, String TikuID, Integer SortID, Integer Taxi, String BaseID, String DriveType) {
        this.id = id;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.Taxi = Taxi;
        this.BaseID = BaseID;
        this.DriveType = DriveType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTikuID() {
        return TikuID;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public Integer getSortID() {
        return SortID;
    }

    public void setSortID(Integer SortID) {
        this.SortID = SortID;
    }

    public Integer getTaxi() {
        return Taxi;
    }

    public void setTaxi(Integer Taxi) {
        this.Taxi = Taxi;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public String getDriveType() {
        return DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }
}
