/*
 * Plain data holder for one coach quote entry, with 16 private fields and one getter and one
 * setter for each, and no other logic. Price is the only int field; every other value, including
 * age, is kept as a String. Unlike InquiryCoachInfoBean it does not implement Serializable, so it
 * cannot be passed as a Serializable intent extra.
 */
package com.garmetro.ybjk.module.applyinquiry.bean;

public class CoachQuoteBean {
    private String code;
    private String status;
    /**
     * Stored as an int, whereas InquiryCoachInfoBean keeps its price as a String, so values moved
     * between the two types need converting.
     */
    private int price;
    /**
     * Accessors capitalize the second letter, as in getXName and getPSQH, so JavaBeans
     * introspection names these properties XName, XCode and PSQH rather than after the fields.
     */
    private String xName;
    private String xCode;
    private String pSQH;
    private String headpic;
    private String intro;
    private String comeTime;
    private String edt;
    private String stuStatus;
    private String special;
    private String name;
    private String age;
    private String mobiletel;
    private String pa;

    public String getAge() {
        return age;
    }

    public String getCode() {
        return code;
    }

    public String getComeTime() {
        return comeTime;
    }

    public String getEdt() {
        return edt;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getIntro() {
        return intro;
    }

    public String getMobiletel() {
        return mobiletel;
    }

    public String getName() {
        return name;
    }

    public String getPSQH() {
        return pSQH;
    }

    public String getPa() {
        return pa;
    }

    public int getPrice() {
        return price;
    }

    public String getSpecial() {
        return special;
    }

    public String getStatus() {
        return status;
    }

    public String getStuStatus() {
        return stuStatus;
    }

    public String getXCode() {
        return xCode;
    }

    public String getXName() {
        return xName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComeTime(String comeTime) {
        this.comeTime = comeTime;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMobiletel(String mobiletel) {
        this.mobiletel = mobiletel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPSQH(String pSQH) {
        this.pSQH = pSQH;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStuStatus(String stuStatus) {
        this.stuStatus = stuStatus;
    }

    public void setXCode(String xCode) {
        this.xCode = xCode;
    }

    public void setXName(String xName) {
        this.xName = xName;
    }
}
