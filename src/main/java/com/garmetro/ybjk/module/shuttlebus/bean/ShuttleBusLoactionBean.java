package com.garmetro.ybjk.module.shuttlebus.bean;

/**
 * 班车实时位置及下一站
 */
public class ShuttleBusLoactionBean {
    private String lat;
    private String lon;
    private String nextStationCode;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getNextStationCode() {
        return nextStationCode;
    }
}
