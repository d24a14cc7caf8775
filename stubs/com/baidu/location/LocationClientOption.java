// Stand-in for the Baidu location SDK's options; the stand-in uses the scan span only.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setProdName(String name) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setAddrType(String type) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void disableCache(boolean disable) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    // 小于 1000 毫秒只定位一次，否则按此间隔重复
    public void setScanSpan(int millis) {
        scanSpan = millis;
    }
}
