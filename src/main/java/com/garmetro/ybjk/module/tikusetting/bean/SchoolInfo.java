/*
 * Serializable holder for one driving school's details: code, name, pinyin, location, address,
 * region, phone, rating fields, level, logo, sign-up price, popularity, photos, intro texts,
 * configuration, course list and areas. Every field is set and read through plain accessors with
 * no checks or conversion. Getters hand back the stored references, including the lists. The two
 * inner classes carry area names and photo entries.
 */
package com.garmetro.ybjk.module.tikusetting.bean;

import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;

import java.io.Serializable;
import java.util.List;

/**
 * The class has no constructor of its own, so a new instance starts with null strings and lists, 0
 * for Level and Price, and 0.0 for the float fields until the setters or deserialization fill
 * them.
 */
public class SchoolInfo implements Serializable {
    /**
     * 驾校GUID
     */
    private String Code;
    /**
     * 驾校名称
     */
    private String Word;
    /**
     * 驾校拼音
     */
    private String JXPY;

    private String LonLat;

    private String Addr;
    /**
     * 所属省市
     */
    private String PCA_URL;

    private String Tel;

    private String Wd;

    private float DP;

    private float DP1;

    private float DP2;

    private float DP3;

    private float DP4;

    private int Level;
    /**
     * 驾校logo
     */
    private String Photo;

    /**
     * Price is an int and has no currency or unit conversion here.
     */
    private int Price; //报名价格

    /**
     * ReadCount is a String, so any numeric comparison or arithmetic needs the caller to parse it.
     */
    private String ReadCount; //人气

    private List<Jxfc> jxfc; //驾校风采

    private String jxjj;  //驾校简介

    private String bcxx;

    private String bmxz;  //报名须知

    private JxConfigBean jxConfig; //驾校配置

    private List<SchoolCourseInfoResult.CourseInfo> jxkc;

    private List<AreaInfo> Area; //驾校片区

    public String getAddr() {
        return Addr;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it show up in this
     * object, and the result is null if the list was never set.
     */
    public List<AreaInfo> getArea() {
        return Area;
    }

    public String getBcxx() {
        return bcxx;
    }

    public String getBmxz() {
        return bmxz;
    }

    public String getCode() {
        return Code;
    }

    public float getDP() {
        return DP;
    }

    public float getDP1() {
        return DP1;
    }

    public float getDP2() {
        return DP2;
    }

    public float getDP3() {
        return DP3;
    }

    public float getDP4() {
        return DP4;
    }

    public String getJXPY() {
        return JXPY;
    }

    public JxConfigBean getJxConfig() {
        return jxConfig;
    }

    public List<Jxfc> getJxfc() {
        return jxfc;
    }

    public String getJxjj() {
        return jxjj;
    }

    public List<SchoolCourseInfoResult.CourseInfo> getJxkc() {
        return jxkc;
    }

    public int getLevel() {
        return Level;
    }

    public String getLonLat() {
        return LonLat;
    }

    public String getPCA_URL() {
        return PCA_URL;
    }

    public String getPhoto() {
        return Photo;
    }

    public int getPrice() {
        return Price;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public String getTel() {
        return Tel;
    }

    public String getWd() {
        return Wd;
    }

    public String getWord() {
        return Word;
    }

    public void setAddr(String addr) {
        this.Addr = addr;
    }

    public void setArea(List<AreaInfo> area) {
        Area = area;
    }

    public void setBcxx(String bcxx) {
        this.bcxx = bcxx;
    }

    public void setBmxz(String bmxz) {
        this.bmxz = bmxz;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public void setDP(float DP) {
        this.DP = DP;
    }

    public void setDP1(float DP1) {
        this.DP1 = DP1;
    }

    public void setDP2(float DP2) {
        this.DP2 = DP2;
    }

    public void setDP3(float DP3) {
        this.DP3 = DP3;
    }

    public void setDP4(float DP4) {
        this.DP4 = DP4;
    }

    public void setJXPY(String JXPY) {
        this.JXPY = JXPY;
    }

    public void setJxConfig(JxConfigBean jxConfig) {
        this.jxConfig = jxConfig;
    }

    public void setJxfc(List<Jxfc> jxfc) {
        this.jxfc = jxfc;
    }

    public void setJxjj(String jxjj) {
        this.jxjj = jxjj;
    }

    public void setJxkc(List<SchoolCourseInfoResult.CourseInfo> jxkc) {
        this.jxkc = jxkc;
    }

    public void setLevel(int level) {
        this.Level = level;
    }

    public void setLonLat(String lonLat) {
        this.LonLat = lonLat;
    }

    public void setPCA_URL(String PCA_URL) {
        this.PCA_URL = PCA_URL;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setPrice(int price) {
        this.Price = price;
    }

    public void setReadCount(String readCount) {
        this.ReadCount = readCount;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public void setWd(String wd) {
        this.Wd = wd;
    }

    public void setWord(String word) {
        this.Word = word;
    }

    /**
     * AreaInfo is a non-static inner class, so every instance holds a reference to an enclosing
     * SchoolInfo and can only be created through one. Serializing an AreaInfo also writes that
     * enclosing object.
     */
    public class AreaInfo implements Serializable {
        private static final long serialVersionUID = -8104725993324935240L;
        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Jxfc is also non-static, so it has the same enclosing-instance tie as AreaInfo when created
     * or serialized.
     */
    public class Jxfc implements Serializable {
        private static final long serialVersionUID = -653064968032393316L;
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * This fixed UID keeps streams written earlier readable while field changes stay compatible.
     * Changing the number makes those old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4520566773937059155L;
}
