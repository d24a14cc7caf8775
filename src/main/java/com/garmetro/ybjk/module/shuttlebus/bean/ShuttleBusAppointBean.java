package com.garmetro.ybjk.module.shuttlebus.bean;

import java.io.Serializable;

/**
 * 我的班车预约
 */
public class ShuttleBusAppointBean {

    public static class DataBean implements Serializable {
        private int yyid;
        private String xCode;
        private String bName;
        private String pCode;
        private String pName;
        private String stationCode;
        private String stationName;
        private String stationTime;
        private String place;
        private String carDate; // yyyy-MM-dd
        private String status; // 1 未乘车 2 已乘车
        private int yyOpen;
        private int yyTimeS;
        private int yyTimeE;

        public int getYyid() {
            return yyid;
        }

        public String getxCode() {
            return xCode;
        }

        public String getbName() {
            return bName;
        }

        public String getpCode() {
            return pCode;
        }

        public String getpName() {
            return pName;
        }

        public String getStationCode() {
            return stationCode;
        }

        public String getStationName() {
            return stationName;
        }

        public String getStationTime() {
            return stationTime;
        }

        public String getPlace() {
            return place;
        }

        public String getCarDate() {
            return carDate;
        }

        public String getStatus() {
            return status;
        }

        public int getYyOpen() {
            return yyOpen;
        }

        public int getYyTimeS() {
            return yyTimeS;
        }

        public int getYyTimeE() {
            return yyTimeE;
        }
    }
}
