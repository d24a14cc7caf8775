/*
 * Holds one question's data as a plain bean: ids, category, vehicle and type codes, question text,
 * picture, answer, analysis, knowledge link, theme and tags. It has one constructor that takes
 * every field, plus getters and setters, and no logic.
 */
package com.garmetro.ybjk.module.exam.bean;

public class ExamBase {
    /**
     * Text key of the question. The other records in this package refer to questions through a
     * text BaseID or baseId field as well.
     */
    private String BaseID;

//  一级分类
    private String TikuID;
//  二级分类
    private Integer SortID;
//  车型
    private String DriveType;
//  是否联考
    private Integer Taxi;
//  是否PCA
    private Integer PCA;
//  题目
    private String tm;
//  图片
    private String tp;
//  答案
    private String da;
//  题型
    private Integer tx;
//  难易度
    private Integer EasyRank;
//  专项id
    private String SpecialID;
//  解析
    private String fx;
//  知识库链接
    private String know;
//  解析的图片
    private String tpb;

//  题目答案主题
    private int themeId;

//  试题错误率
    private float ErrRate;
//  分类标签
    private String tags;

    /**
     * The only constructor takes all eighteen fields, with no no-argument form. Runs of same-typed
     * neighbours such as tm, tp and da, or fx, know and tpb, mean that a swapped argument compiles
     * but fills the wrong field.
     */
    public ExamBase(String BaseID, String TikuID, Integer SortID, String DriveType, Integer Taxi,
                    Integer PCA, String tm, String tp, String da, Integer tx, Integer EasyRank,
                    String SpecialID, String fx, String know, String tpb,
                    int themeId, float ErrRate, String tags) {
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
        this.know = know;
        this.tpb = tpb;
        this.themeId = themeId;
        this.ErrRate = ErrRate;
        this.tags = tags;
    }

    public String getBaseID() {
        return BaseID;
    }

    public String getDa() {
        return da;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Integer getEasyRank() {
        return EasyRank;
    }

    /**
     * ErrRate is a float with no range check in either the constructor or the setter.
     */
    public float getErrRate() {
        return ErrRate;
    }

    public String getFx() {
        return fx;
    }

    public String getKnow() {
        return know;
    }

    public Integer getPCA() {
        return PCA;
    }

    public Integer getSortID() {
        return SortID;
    }

    public String getSpecialID() {
        return SpecialID;
    }

    public String getTags() {
        return tags;
    }

    public Integer getTaxi() {
        return Taxi;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTikuID() {
        return TikuID;
    }

    public String getTm() {
        return tm;
    }

    public String getTp() {
        return tp;
    }

    public String getTpb() {
        return tpb;
    }

    public Integer getTx() {
        return tx;
    }

    /**
     * Setters for fields with capitalised names assign without this, because the lower-case
     * parameter name differs from the field name and so cannot shadow it.
     */
    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public void setDriveType(String driveType) {
        DriveType = driveType;
    }

    public void setEasyRank(Integer easyRank) {
        EasyRank = easyRank;
    }

    public void setErrRate(float errRate) {
        ErrRate = errRate;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    public void setPCA(Integer PCA) {
        this.PCA = PCA;
    }

    public void setSortID(Integer sortID) {
        SortID = sortID;
    }

    public void setSpecialID(String specialID) {
        SpecialID = specialID;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTaxi(Integer taxi) {
        Taxi = taxi;
    }

    /**
     * The int parameter matches the primitive field, so a boxed null passed in would fail during
     * unboxing before the call.
     */
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setTpb(String tpb) {
        this.tpb = tpb;
    }

    public void setTx(Integer tx) {
        this.tx = tx;
    }
}
