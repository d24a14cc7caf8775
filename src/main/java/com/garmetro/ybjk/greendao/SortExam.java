package com.garmetro.ybjk.greendao;

/**
 * 章节（app_exam_sort）
 */
public class SortExam {

    private Long id;
    private String TikuID;
    private Integer SortID;
    private String SortName;
    private String DriveType;
    private Integer pca;

    public SortExam() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getSortName() {
        return SortName;
    }

    public void setSortName(String SortName) {
        this.SortName = SortName;
    }

    public String getDriveType() {
        return DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public Integer getPca() {
        return pca;
    }

    public void setPca(Integer pca) {
        this.pca = pca;
    }
}
