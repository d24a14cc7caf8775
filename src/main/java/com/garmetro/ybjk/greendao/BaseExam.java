package com.garmetro.ybjk.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class BaseExam {

    @Id
    private String BaseID;
    /**
     * 题库ID
     */
    private String TikuID;
    private Integer SortID;
    private String DriveType;
    private Integer Taxi;
    private Integer PCA;
    private String tm;
    private String tp;
    private String da;
    private Integer tx;
    private Integer EasyRank;
    private String SpecialID;
    private String fx;
    private String tpb;
    //主题
    private int themeId;
    private float errRate;

    @Generated(hash = 381348765)
    public BaseExam(String BaseID, String TikuID, Integer SortID, String DriveType, Integer Taxi, Integer PCA, String tm, String tp, String da, Integer tx, Integer EasyRank, String SpecialID, String fx, String tpb, int themeId,
            float errRate) {
        this.BaseID = BaseID;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.DriveType = DriveType;
        this.Taxi = Taxi;
        this.PCA = PCA;
        this.tm = tm;
        this.tp = tp;
        this.da = da;
        this.tx = tx;
        this.EasyRank = EasyRank;
        this.SpecialID = SpecialID;
        this.fx = fx;
        this.tpb = tpb;
        this.themeId = themeId;
        this.errRate = errRate;
    }

    @Generated(hash = 2021533309)
    public BaseExam() {
    }

    public BaseExam(String baseId) {
        this.BaseID = baseId;
    }

    public BaseExam(String BaseID, String tm, String tp, String da, Integer tx, Integer EasyRank, String SpecialID, String fx, String tpb, int themeId,
            float errRate) {
        this.BaseID = BaseID;
        this.tm = tm;
        this.tp = tp;
        this.da = da;
        this.tx = tx;
        this.EasyRank = EasyRank;
        this.SpecialID = SpecialID;
        this.fx = fx;
        this.tpb = tpb;
        this.themeId = themeId;
        this.errRate = errRate;
    }

    public float getErrRate() {
        return errRate;
    }

    public void setErrRate(float errRate) {
        this.errRate = errRate;
    }

    public String getBaseID() {
        return this.BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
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

    public String getDriveType() {
        return this.DriveType;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public Integer getTaxi() {
        return this.Taxi;
    }

    public void setTaxi(Integer Taxi) {
        this.Taxi = Taxi;
    }

    public Integer getPCA() {
        return this.PCA;
    }

    public void setPCA(Integer PCA) {
        this.PCA = PCA;
    }

    public String getTm() {
        return this.tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getTp() {
        return this.tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getDa() {
        return this.da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public Integer getTx() {
        return this.tx;
    }

    public void setTx(Integer tx) {
        this.tx = tx;
    }

    public Integer getEasyRank() {
        return this.EasyRank;
    }

    public void setEasyRank(Integer EasyRank) {
        this.EasyRank = EasyRank;
    }

    public String getSpecialID() {
        return this.SpecialID;
    }

    public void setSpecialID(String SpecialID) {
        this.SpecialID = SpecialID;
    }

    public String getFx() {
        return this.fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getTpb() {
        return this.tpb;
    }

    public void setTpb(String tpb) {
        this.tpb = tpb;
    }

    public int getThemeId() {
        return this.themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
