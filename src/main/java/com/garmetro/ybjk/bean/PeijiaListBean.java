/*
 * Holds one entry of a listing, with location, profile, contact and price fields kept as strings,
 * plus three boolean flags that default to false. Every accessor copies its field straight through
 * except getPhoto, which passes the stored photo value and the number 120 to
 * AppUtils.resizePhotoUrl and returns that helper's result. price starts as "0", while every other
 * string starts null. Field names keep mixed casing, such as Address, Lat and IsMobileShow, and
 * the accessors are named to match.
 */
package com.garmetro.ybjk.bean;

import com.garmetro.ybjk.utils.AppUtils;

/**
 * 搜教陪约列表
 */
public class PeijiaListBean {

    private String Address;
    /**
     * Lat and Lon are strings, so any map or distance use needs parsing first, and an unset value
     * is null.
     */
    private String Lat;
    private String Lon;
    private String PCAPY;
    private String PCAname;
    private String PDT;
    private String age;
    private String astate;
    private String browse;
    private String code;
    private String content;
    /**
     * A string, not a boolean; this class accepts any value and checks none.
     */
    private String IsMobileShow;
    private String mobiletel;
    private String nature;
    private String nickname;
    private String pa;
    private String photo;
    /**
     * The only string with a default; setPrice(null) still overwrites it with null, so the default
     * covers only a price that was never set.
     */
    private String price = "0";
    private String rank;
    private String sex;
    private String tag;
    private String tel;
    private String title;
    private String zstate;

    /**
     * Unlike the strings above, these flags start false and change only through setFooter, setEnd
     * and setNoData.
     */
    private boolean isFooter;
    private boolean isEnd;
    private boolean noData;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String Lon) {
        this.Lon = Lon;
    }

    public String getPCAPY() {
        return PCAPY;
    }

    public void setPCAPY(String PCAPY) {
        this.PCAPY = PCAPY;
    }

    public String getPCAname() {
        return PCAname;
    }

    public void setPCAname(String PCAname) {
        this.PCAname = PCAname;
    }

    public String getPDT() {
        return PDT;
    }

    public void setPDT(String PDT) {
        this.PDT = PDT;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAstate() {
        return astate;
    }

    public void setAstate(String astate) {
        this.astate = astate;
    }

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsMobileShow() {
        return IsMobileShow;
    }

    public void setIsMobileShow(String isMobileShow) {
        IsMobileShow = isMobileShow;
    }

    public String getMobiletel() {
        return mobiletel;
    }

    public void setMobiletel(String mobiletel) {
        this.mobiletel = mobiletel;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    /**
     * Does not return the stored value: after setPhoto(p) this returns AppUtils.resizePhotoUrl(p,
     * 120), so a round trip through setter and getter can change the string.
     */
    public String getPhoto() {
        return AppUtils.resizePhotoUrl(photo, 120);
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZstate() {
        return zstate;
    }

    public void setZstate(String zstate) {
        this.zstate = zstate;
    }

    public boolean isFooter() {
        return isFooter;
    }

    /**
     * Named setFooter while the getter is isFooter, the JavaBean pattern for a boolean property
     * called footer.
     */
    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }
}
