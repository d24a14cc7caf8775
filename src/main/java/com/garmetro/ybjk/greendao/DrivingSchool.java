package com.garmetro.ybjk.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 驾校表 的实体
 */
@Entity
public class DrivingSchool {

    @Id
    private Long id;
    /**
     * 驾校代码
     */
    private String Code;
    /**
     * 驾校简拼音
     */
    private String JXPY;
    /**
     * 驾校名称
     */
    private String Word;
    private String Wd;
    /**
     * 驾校名称首字母
     */
    private String ABC;
    private Integer PCA;
    /**
     * PCA对应的地址
     */
    private String PCA_URL;
    /**
     * PCA对应的地址 汉字
     */
    private String PCA_Name;

    public DrivingSchool(Long id) {
        this.id = id;
    }

    @Generated(hash = 860044869)
    public DrivingSchool(Long id, String Code, String JXPY, String Word, String Wd, String ABC, Integer PCA, String PCA_URL,
                         String PCA_Name) {
        this.id = id;
        this.Code = Code;
        this.JXPY = JXPY;
        this.Word = Word;
        this.Wd = Wd;
        this.ABC = ABC;
        this.PCA = PCA;
        this.PCA_URL = PCA_URL;
        this.PCA_Name = PCA_Name;
    }

    @Generated(hash = 634850319)
    public DrivingSchool() {
    }

    public String getABC() {
        return this.ABC;
    }

    public void setABC(String ABC) {
        this.ABC = ABC;
    }

    public String getCode() {
        return this.Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJXPY() {
        return this.JXPY;
    }

    public void setJXPY(String JXPY) {
        this.JXPY = JXPY;
    }

    public Integer getPCA() {
        return this.PCA;
    }

    public void setPCA(Integer PCA) {
        this.PCA = PCA;
    }

    public String getPCA_Name() {
        return this.PCA_Name;
    }

    public void setPCA_Name(String PCA_Name) {
        this.PCA_Name = PCA_Name;
    }

    public String getPCA_URL() {
        return this.PCA_URL;
    }

    public void setPCA_URL(String PCA_URL) {
        this.PCA_URL = PCA_URL;
    }

    public String getWd() {
        return this.Wd;
    }

    public void setWd(String Wd) {
        this.Wd = Wd;
    }

    public String getWord() {
        return this.Word;
    }

    public void setWord(String Word) {
        this.Word = Word;
    }
}
