package com.garmetro.ybjk.bean;

import java.io.Serializable;

/**
 * 省市区选择结果
 */
public class AreaBean implements Serializable {
    private String provinceCode;
    private String provinceName;
    private String provinceUrl;
    private String cityCode;
    private String cityName;
    private String cityUrl;
    private String areaCode;
    private String areaName;
    private String areaUrl;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceUrl(String provinceUrl) {
        this.provinceUrl = provinceUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaUrl(String areaUrl) {
        this.areaUrl = areaUrl;
    }

}
