package com.garmetro.ybjk.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 记录练习的题，可以还原记录
 */
@Entity
public class Exercise {

    @Id
    private Long id;

    /**
     * 试卷号
     */
    private Integer SQH;
    private String DriveType;
    private String TikuID;
    /**
     * 章节ID
     */
    private Integer SortID;

    private String BaseID;

    /**
     * 题目正确答案
     */
    private String BaseDa;


    /**
     * 答题（考人）答案信息
     */
    private String UserDa;

    @Generated(hash = 352016013)
    public Exercise(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID, String BaseID, String BaseDa, String UserDa) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.BaseDa = BaseDa;
        this.UserDa = UserDa;
    }

    @Generated(hash = 790358585)
    public Exercise() {
    }

    public Exercise(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSQH() {
        return this.SQH;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public String getDriveType() {
        return this.DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public String getTikuID() {
        return this.TikuID;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public Integer getSortID() {
        return this.SortID;
    }

    public void setSortID(Integer SortID) {
        this.SortID = SortID;
    }

    public String getBaseID() {
        return this.BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public String getBaseDa() {
        return this.BaseDa;
    }

    public void setBaseDa(String BaseDa) {
        this.BaseDa = BaseDa;
    }

    public String getUserDa() {
        return this.UserDa;
    }

    public void setUserDa(String UserDa) {
        this.UserDa = UserDa;
    }
}
