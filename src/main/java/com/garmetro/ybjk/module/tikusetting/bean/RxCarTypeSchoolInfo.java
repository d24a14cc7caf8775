package com.garmetro.ybjk.module.tikusetting.bean;

/**
 * RxBus 消息：切换了车型或驾校
 */
public class RxCarTypeSchoolInfo {
    private String carType;
    private String schoolName;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
