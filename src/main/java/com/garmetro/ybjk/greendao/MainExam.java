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

    public MainExam(Integer id, String TikuID, Integer SortID, Integer Taxi, String BaseID, String DriveType) {
        this.id = id;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.Taxi = Taxi;
        this.BaseID = BaseID;
        this.DriveType = DriveType;
    }
}
