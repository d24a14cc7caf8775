package com.garmetro.ybjk.web;

/**
 * 最近一次定位（app_kv 的 location_info）：经纬度与定位时间（毫秒）
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 定位时间（毫秒）
     */
    public long getPositionTime() {
        return time;
    }

    /**
     * 定位时间（秒）
     */
    public long getTimeStamp() {
        return time / 1000L;
    }
}
