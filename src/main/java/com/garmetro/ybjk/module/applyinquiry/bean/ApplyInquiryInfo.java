package com.garmetro.ybjk.module.applyinquiry.bean;

/**
 * 询价报名信息（提交成功后缓存，下次自动填写）
 */
public class ApplyInquiryInfo {
    private String userName; // 姓名
    private String telephone; // 电话
    private String driverType; // 车型
    private String comeTime; // 接送时间
    private String intro; // 其他要求
    private String address; // 接送地点
    private String pca; // 地区编码
    private String coachSqh; // 询价的教练，0 为不限

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getComeTime() {
        return comeTime;
    }

    public void setComeTime(String comeTime) {
        this.comeTime = comeTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPca() {
        return pca;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setCoachSqh(String coachSqh) {
        this.coachSqh = coachSqh;
    }
}
