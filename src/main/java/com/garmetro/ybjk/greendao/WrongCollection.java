package com.garmetro.ybjk.greendao;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/*
* 错题集实体类
* */
@Entity
public class WrongCollection {
    @Id
    private Long id;
    private Integer SQH;
    private String DriveType;
    private String TikuID;
    /**
     * 章节ID
     */
    private Integer SortID;
    private String BaseID;
    //记录进入错题集的时间
    private java.util.Date DT;
    /**
     * 练习时错题答题数
     */
    private Integer ErrCount;
    /**
     * 练习时答对题数
     */
    private Integer RightCount;
    /**
     * 用作判断是否是历史错题集题目
     */
    private Integer Status;

    @Generated(hash = 1556934672)
    public WrongCollection(Long id, Integer SQH, String DriveType,
                           String TikuID, Integer SortID, String BaseID, java.util.Date DT,
                           Integer ErrCount, Integer RightCount, Integer Status) {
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

    @Generated(hash = 874843636)
    public WrongCollection() {
    }

    public WrongCollection(Long id) {
        this.id = id;
    }

    public String getBaseID() {
        return this.BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public Date getDT() {
        return this.DT;
    }

    public void setDT(Date DT) {
        this.DT = DT;
    }

    public String getDriveType() {
        return this.DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public Integer getErrCount() {
        return this.ErrCount;
    }

    public void setErrCount(Integer ErrCount) {
        this.ErrCount = ErrCount;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRightCount() {
        return this.RightCount;
    }

    public void setRightCount(Integer RightCount) {
        this.RightCount = RightCount;
    }

    public Integer getSQH() {
        return this.SQH;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public Integer getSortID() {
        return this.SortID;
    }

    public void setSortID(Integer SortID) {
        this.SortID = SortID;
    }

    public String getTikuID() {
        return this.TikuID;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
