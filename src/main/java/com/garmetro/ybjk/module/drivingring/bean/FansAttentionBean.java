/*
 * Holds two string values that are set and read through plain getters and setters, with no checks
 * or conversion.
 */
package com.garmetro.ybjk.module.drivingring.bean;

public class FansAttentionBean {

    private String fansnum;
    private String fansmenum;

    public String getFansmenum() {
        return fansmenum;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setFansmenum(String fansmenum) {
        this.fansmenum = fansmenum;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }
}
